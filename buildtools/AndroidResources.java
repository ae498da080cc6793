/*
 * Reads two AAR lists from the target folder, unpacks each AAR under target/aars, extracts its
 * jars into the main or test class output, and adds its rewritten resources as one more -S source
 * for a single aapt package run. The aapt argument list grows across that loop, so resource
 * folders come after the app's own in the order of aars-all.txt. Only after aapt exits does the
 * code read the merged target/R.txt and give each library package with a non-empty R.txt an R
 * class holding its own symbols with the merged values. Last comes the Robolectric properties
 * file.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling (java buildtools/AndroidResources.java BASEDIR TARGET):
 * unpacks each AAR that maven-dependency-plugin listed, puts its classes into target/classes
 * (target/test-classes for test-only AARs), links the app's and the AARs' resources with Debian's
 * aapt, writes an R class for every AAR package from the final symbols, and writes the
 * test_config.properties through which Robolectric finds the manifest, resources and assets.
 */
public class AndroidResources {
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project base and args[1] the build output; making both absolute keeps the
        // paths passed to aapt and written into the properties file independent of the working
        // directory.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        // An AAR listed in aars-all.txt but not in aars-main.txt is treated as test-only below.
        List<String> mainAars = read(target.resolve("aars-main.txt"));
        List<String> allAars = read(target.resolve("aars-all.txt"));
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rSources = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");

        // The fixed head of the command: -f overwrites old output, --auto-add-overlay lets later
        // -S folders add resources the earlier ones lack, -I links against the framework package,
        // and the app's res is the first -S.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        // Maps package name to the library's own R.txt in AAR order; a second AAR with the same
        // package replaces the path but keeps the first position.
        Map<String, Path> librarySymbols = new LinkedHashMap<>();
        for (String aar : allAars) {
            // Each AAR unpacks to a folder named after its file, e.g. foo-1.2.aar to
            // target/aars/foo-1.2.
            Path dir = target.resolve("aars").resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            unzip(Files.newInputStream(Paths.get(aar)), dir);
            Path classes = target.resolve(mainAars.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // classes.jar first, then every jar in libs/, all into the same folder, so a later
            // jar's class file replaces an earlier one with the same name.
            for (Path jar : jars) {
                // An AAR without classes.jar adds no classes.
                if (Files.exists(jar)) {
                    unzip(Files.newInputStream(jar), classes);
                }
            }
            // Only AARs with a res folder add an -S entry, and it points at the rewritten copy.
            if (Files.isDirectory(dir.resolve("res"))) {
                Path res = Files.createDirectories(dir.resolve("res-aapt"));
                rewriteResources(dir.resolve("res"), res);
                aapt.add("-S");
                aapt.add(res.toString());
            }
            // The package is the first package="..." attribute in the AAR manifest; without one,
            // or without a non-empty R.txt, the library gets no R class.
            Matcher pkg = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (pkg.find() && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                librarySymbols.put(pkg.group(1), dir.resolve("R.txt"));
            }
        }
        // -A adds the app assets, -J is where aapt writes the app's R.java, --output-text-symbols
        // writes R.txt into target, and -F writes the linked resource package named in the
        // properties file.
        aapt.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString(), "-J", rSources.toString(),
                "--output-text-symbols", target.toString(), "-F", apk.toString()));
        Files.createDirectories(rSources);
        // inheritIO sends aapt's messages to the build log; a non-zero exit stops the build before
        // any R class or properties file is written.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Keyed by "type name": the line "int id title 0x7f080001" is stored under "id title", so
        // a library line can look up the linked value.
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : read(target.resolve("R.txt"))) {
            // The limit of 4 keeps an int[] value, which contains spaces, in one part.
            String[] parts = line.split(" ", 4);
            symbols.put(parts[1] + " " + parts[2], line);
        }
        for (Map.Entry<String, Path> library : librarySymbols.entrySet()) {
            writeRClass(library.getKey(), read(library.getValue()), symbols, rSources);
        }

        // The properties go under test-classes so they are on the test classpath at
        // com/android/tools.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.obdenex.learn6502assembly\n");
    }

    /**
     * Splits on newlines and on the platform path separator, so a file with one path per line and
     * a file with one separator-joined line both work. Pieces are trimmed and blank ones dropped,
     * so an empty file gives an empty list.
     */
    private static List<String> read(Path file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readString(file).split("[\n" + java.io.File.pathSeparator + "]")) {
            if (!line.isBlank()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside dir are skipped, as is every entry
                // under META-INF.
                Path out = dir.resolve(entry.getName()).normalize();
                if (!out.startsWith(dir) || entry.getName().startsWith("META-INF")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parents are created for each file because an archive need not list its
                    // folders before their files.
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry's bytes from the zip stream; an existing file
                    // is replaced.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Copies an AAR's res/ into a form that aapt v1 reads: ids declared as items, no format on a
     * styleable's android: attributes, "@id/" references as "@+id/" outside values, percent dimens
     * as fractions, and no folders for API 30 and above.
     */
    private static void rewriteResources(Path from, Path to) throws IOException {
        // Matches folder names that end in -vN: values-v31 gives 31 and is skipped, while
        // values-v21 and plain values are copied.
        Pattern newApi = Pattern.compile(".*-v(\\d+)$");
        try (Stream<Path> folders = Files.list(from)) {
            // Casting the stream to an Iterable allows a for-each loop, so IOException from the
            // file calls can be thrown directly.
            for (Path folder : (Iterable<Path>) folders::iterator) {
                String name = folder.getFileName().toString();
                Matcher api = newApi.matcher(name);
                if (api.matches() && Integer.parseInt(api.group(1)) >= 30) {
                    continue;
                }
                Files.createDirectories(to.resolve(name));
                try (Stream<Path> files = Files.list(folder)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Path out = to.resolve(name).resolve(file.getFileName().toString());
                        // Non-XML files, such as images, are copied byte for byte.
                        if (!file.toString().endsWith(".xml")) {
                            Files.copy(file, out, StandardCopyOption.REPLACE_EXISTING);
                            continue;
                        }
                        String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                        if (name.startsWith("values")) {
                            // For example, <id name="x"/> becomes <item type="id" name="x"/>, and
                            // <dimen name="w">50%</dimen> becomes an item of type dimen with
                            // format fraction and the same text.
                            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                    .replaceAll("<attr format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:")
                                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                                            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                        } else {
                            // Only quoted values that start with @id/ change, e.g.
                            // android:layout_below="@id/title" becomes "@+id/title", which
                            // declares the id where it is used.
                            xml = xml.replace("\"@id/", "\"@+id/");
                        }
                        Files.write(out, xml.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    /**
     * Writes the R class of one library package: the symbols its own R.txt names, with the values
     * of the final link.
     */
    private static void writeRClass(String pkg, List<String> own, Map<String, String> symbols, Path root)
            throws IOException {
        // One nested class per resource type, in the order the types first appear in the library's
        // own R.txt.
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (String line : own) {
            String[] parts = line.split(" ", 4);
            // A symbol the final link does not contain is left out of the class.
            String linked = symbols.get(parts[1] + " " + parts[2]);
            if (linked == null) {
                continue;
            }
            String[] value = linked.split(" ", 4);
            // Type and value come from the merged line. For int[] the braces are stripped and
            // added back around the list, so "{ 0x7f010000, 0x7f010001 }" is written as "= {
            // 0x7f010000, 0x7f010001 };".
            String initial = value[0].equals("int[]") ? value[3].replace('{', ' ').replace('}', ' ').trim() : value[3];
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("        public static ").append(value[0]).append(' ').append(parts[2])
                    .append(value[0].equals("int[]") ? " = { " + initial + " };\n" : " = " + initial + ";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            java.append("    public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("    }\n");
        }
        java.append("}\n");
        // The file goes beside aapt's output, e.g. androidx.core gives androidx/core/R.java under
        // generated-sources/r.
        Path file = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }
}
