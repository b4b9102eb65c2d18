/*
 * Decides per artifact whether to jetify by scanning its class bytes for support-library names,
 * and records in one map which file stands for each artifact from then on: the jetified copy or
 * the original. Jetified jars and every AAR's classes are unpacked into the classes directory. AAR
 * resources, assets and R.txt files go under target/android, and the resource directories and each
 * library package's R.txt are collected along the way. Those collected directories become the -S
 * arguments of a single aapt run. The R.txt that aapt writes is then the source of every id in the
 * library R classes, so the library steps must run after aapt.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The Android part of the Maven build, run in generate-sources:
 * jetifies the artifacts that still use the old support library, unpacks the classes of every AAR
 * onto the class path, compiles the app's and the libraries' resources with aapt into the resource
 * APK that Robolectric loads, and writes the app's R and each library's R (from its R.txt, with the
 * app's ids).
 *
 * Arguments: basedir, target directory, generated-sources directory, aapt, framework-res.apk.
 */
public class AndroidBuild {

    /**
     * Matches support-library class names as they appear inside raw class-file bytes, for example
     * "android/support/v4/app/Fragment"; nested names keep their "$" part.
     */
    private static final Pattern SUPPORT_REF = Pattern.compile("android/support/[A-Za-z0-9_/$]+");
    /**
     * Only the first package="..." attribute found in the text is used.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path gen = Path.of(args[2]);
        String aapt = args[3];
        String framework = args[4];
        Path work = target.resolve("android");

        // Each list file holds paths joined by the platform path separator; a missing file gives
        // an empty list.
        List<File> aars = list(work.resolve("aars.txt"));
        List<File> jars = list(work.resolve("jars.txt"));
        List<File> testAars = new ArrayList<>(list(work.resolve("test-aars.txt")));
        // Test AARs that are also main AARs are dropped here, so the loop at the end of step 1
        // only handles the test-only ones.
        testAars.removeAll(aars);

        // 1. jetify what needs it; unpack AAR classes
        Path jetified = work.resolve("jetified");
        // Maps each artifact to the file that the rest of the build uses. Insertion order follows
        // the AAR list and then the jar list.
        Map<File, File> effective = new LinkedHashMap<>();
        List<FileMapping> toJetify = new ArrayList<>();
        for (File f : concat(aars, jars)) {
            File out = jetified.resolve(f.getName()).toFile();
            if (usesSupportLibrary(f)) {
                // Jetifies again only when the copy is missing or older than its source. The map
                // below points at the copy either way, so a copy that is still current is reused
                // as is.
                if (!out.exists() || out.lastModified() < f.lastModified()) {
                    toJetify.add(new FileMapping(f, out));
                }
                effective.put(f, out);
            } else {
                effective.put(f, f);
            }
        }
        if (!toJetify.isEmpty()) {
            Files.createDirectories(jetified);
            // All stale artifacts go through one Processor run, passed as a single set of
            // input/output mappings.
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, true, null).transform2(new LinkedHashSet<>(toJetify), true, false);
        }
        Path classes = target.resolve("classes");
        for (File jar : jars) {
            // The identity check is true only for jars that were swapped for a jetified copy, so
            // only those are unpacked here; other jars are left where they are.
            if (effective.get(jar) != jar) {
                unpackJar(effective.get(jar).toPath(), classes);
            }
        }
        Path resRoot = work.resolve("res");
        Path assets = work.resolve("assets");
        // Res and assets are rebuilt from scratch on every run, so files from an AAR that is no
        // longer a dependency cannot reach aapt. The classes directory is not cleaned.
        deleteTree(resRoot);
        deleteTree(assets);
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        List<Path> resDirs = new ArrayList<>();
        // The app's own res is the first -S directory; aapt gives earlier -S directories
        // precedence over later ones, so app resources override library ones.
        resDirs.add(base.resolve("src/main/res"));
        for (File aar : aars) {
            // Each AAR gets a directory named after its file without ".aar"; for example
            // "appcompat-1.0.0.aar" unpacks to res/appcompat-1.0.0.
            Path dir = resRoot.resolve(aar.getName().replaceAll("\\.aar$", ""));
            // Uses the effective file, so the classes and resources come from the jetified copy
            // when one exists.
            unpackAar(effective.get(aar), classes, dir, assets, resDirs, libraryRTxt);
        }
        for (File aar : testAars) {
            // Null resource arguments make unpackAar copy only the classes, here into
            // test-classes.
            unpackAar(aar, target.resolve("test-classes"), null, null, null, null);
        }
        // Copied after the library assets, so an app asset with the same path overwrites a library
        // one.
        copyTree(base.resolve("src/main/assets"), assets);

        // 2. aapt: resource APK, app R and R.txt
        Files.createDirectories(gen);
        // With -m and -J, aapt writes the app's R.java into gen; -F writes the resource APK and
        // --output-text-symbols writes R.txt into the work directory, which step 3 reads.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework, "-J", gen.toString(),
                "-F", work.resolve("resources.ap_").toString(),
                "--output-text-symbols", work.toString()));
        for (Path dir : resDirs) {
            // Directories that do not exist are skipped; for example, an app without src/main/res
            // passes only library directories.
            if (Files.isDirectory(dir)) {
                cmd.add("-S");
                cmd.add(dir.toString());
            }
        }
        // The assets directory exists only if some AAR or the app had assets.
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // inheritIO sends aapt's output to the build log. A non-zero exit stops the build before
        // any library R is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // 3. library R classes with the app's ids
        Map<String, String> appIds = new HashMap<>();
        // An R.txt line has the form "int id title 0x7f0b0001"; it is keyed as "id title" and the
        // whole line is kept for writeR.
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            appIds.put(parts[1] + " " + parts[2], line);
        }
        // A library whose package equals the app's package is skipped, since aapt already
        // generated that R.
        String appPackage = packageOf(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            if (!lib.getKey().equals(appPackage)) {
                writeR(lib.getKey(), lib.getValue(), appIds, gen);
            }
        }
    }

    private static List<File> list(Path file) throws IOException {
        List<File> files = new ArrayList<>();
        if (Files.exists(file)) {
            // Trimming removes a trailing newline. Empty pieces are dropped, so an empty file
            // gives no entries.
            for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
                if (!s.isEmpty()) {
                    files.add(new File(s));
                }
            }
        }
        return files;
    }

    private static List<File> concat(List<File> a, List<File> b) {
        List<File> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /** True when the artifact's classes use support-library classes (other than annotations) it does not define. */
    private static boolean usesSupportLibrary(File artifact) throws IOException {
        // Names defined by the artifact itself are removed from the used set, so the support
        // library's own artifacts are not flagged. For example, a jar that defines
        // android/support/v4/Foo and refers only to it returns false.
        Set<String> defined = new HashSet<>();
        Set<String> used = new HashSet<>();
        try (ZipFile zip = new ZipFile(artifact)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                if (e.getName().endsWith(".jar")) {
                    try (ZipFile inner = openInner(zip, e)) {
                        scan(inner, defined, used);
                    }
                }
            }
            scan(zip, defined, used);
        }
        used.removeAll(defined);
        // References to support annotations alone do not cause jetifying.
        used.removeIf(name -> name.startsWith("android/support/annotation/"));
        return !used.isEmpty();
    }

    private static ZipFile openInner(ZipFile zip, ZipEntry e) throws IOException {
        // ZipFile needs a real file, so the nested entry is copied to a temporary jar that is
        // deleted when the JVM exits.
        Path tmp = Files.createTempFile("inner", ".jar");
        tmp.toFile().deleteOnExit();
        try (InputStream in = zip.getInputStream(e)) {
            Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
        }
        return new ZipFile(tmp.toFile());
    }

    private static void scan(ZipFile zip, Set<String> defined, Set<String> used) throws IOException {
        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
            if (!e.getName().endsWith(".class")) {
                continue;
            }
            // Records the entry's path without ".class" as a defined name, in the same slash form
            // that SUPPORT_REF matches.
            defined.add(e.getName().replaceAll("\\.class$", ""));
            // ISO-8859-1 maps every byte to exactly one char, so any byte sequence decodes and
            // ASCII class names in the constant pool appear verbatim for the regex.
            String text = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher m = SUPPORT_REF.matcher(text);
            while (m.find()) {
                used.add(m.group());
            }
        }
    }

    /**
     * Unpacks classes.jar and libs/*.jar into classes; when resDir is given also its res (with the
     * aapt1 rewrites), assets and R.txt.
     */
    private static void unpackAar(File aar, Path classes, Path resDir, Path assets, List<Path> resDirs,
                                  Map<String, Path> rTxt) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            String pkg = null;
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                // Classes are unpacked from every AAR, whether or not resDir is given.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipFile inner = openInner(zip, e)) {
                        unpackJar(inner, classes);
                    }
                } else if (resDir == null) {
                    continue;
                } else if (name.startsWith("res/")) {
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    if (name.endsWith(".xml")) {
                        // Only XML under res/ is rewritten; other resource files are copied byte
                        // for byte.
                        data = fixForAapt1(name, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    write(resDir.resolve(name), data);
                } else if (name.startsWith("assets/")) {
                    write(assets.resolve(name.substring("assets/".length())), zip.getInputStream(e).readAllBytes());
                } else if (name.equals("R.txt")) {
                    write(resDir.resolve("R.txt"), zip.getInputStream(e).readAllBytes());
                } else if (name.equals("AndroidManifest.xml")) {
                    pkg = packageOf(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            if (resDir != null) {
                // A res directory is added to the aapt list only if the AAR actually had
                // resources.
                if (Files.isDirectory(resDir.resolve("res"))) {
                    resDirs.add(resDir.resolve("res"));
                }
                // An AAR without a package attribute or without an R.txt gets no library R. When
                // two AARs share a package, the first one in list order keeps its R.txt.
                if (pkg != null && Files.exists(resDir.resolve("R.txt")) && !rTxt.containsKey(pkg)) {
                    rTxt.put(pkg, resDir.resolve("R.txt"));
                }
            }
        }
    }

    private static void unpackJar(Path jar, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            unpackJar(zip, classes);
        }
    }

    private static void unpackJar(ZipFile zip, Path classes) throws IOException {
        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
            String name = e.getName();
            // Jar manifests and signature files are skipped because every jar carries its own
            // manifest, and the signatures describe the source jar rather than the merged
            // directory. Any other entries with the same path overwrite each other, so the last
            // jar unpacked wins.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) {
                continue;
            }
            write(classes.resolve(name), zip.getInputStream(e).readAllBytes());
        }
    }

    /** Rewrites the few aapt2-only constructs of library resources that aapt1 rejects. */
    private static String fixForAapt1(String name, String xml) {
        if (name.startsWith("res/values")) {
            // For example, <id name="foo"/> becomes <item type="id" name="foo"/>. The next line
            // handles the same element written with an empty body.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // Drops the format attribute only from attrs in the android: namespace, for example
            // <attr name="android:text" format="string"/> becomes <attr name="android:text"/>.
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        } else if (name.startsWith("res/layout")) {
            // In layouts, every "@id/x" reference is turned into "@+id/x", for example "@id/title"
            // becomes "@+id/title".
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    private static String packageOf(String manifest) {
        Matcher m = PACKAGE.matcher(manifest);
        return m.find() ? m.group(1) : null;
    }

    private static void writeR(String pkg, Path rTxt, Map<String, String> appIds, Path gen) throws IOException {
        // A TreeMap sorts the nested classes by type name, for example attr before id, so the
        // output is stable.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            // Lines that do not split into four parts are ignored.
            if (parts.length < 4) {
                continue;
            }
            // Resources missing from the app's R.txt are left out of the library R. The type, name
            // and value written are taken from the app's line, not the library's.
            String app = appIds.get(parts[1] + " " + parts[2]);
            if (app == null) {
                continue;
            }
            String[] a = app.split(" ", 4);
            // Array values are normalized by stripping braces and trimming; for example "{
            // 0x7f010001,0x7f010002 }" becomes "{ 0x7f010001,0x7f010002 }" with exactly one space
            // inside each brace.
            String value = a[0].equals("int[]") ? "{ " + a[3].replaceAll("[{}]", "").trim() + " }" : a[3];
            types.computeIfAbsent(a[1], k -> new StringBuilder())
                    .append("        public static final ").append(a[0]).append(' ').append(a[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            java.append("    public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("    }\n");
        }
        java.append("}\n");
        // The package is turned into a path, so com.foo.lib writes gen/com/foo/lib/R.java.
        write(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), java.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(Path file, byte[] data) throws IOException {
        // Parent directories are created first, so callers can write nested entry paths directly.
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (var files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(f)) {
                    // The relative path is resolved as a string, so it works even if the two paths
                    // belong to different file systems. A missing source directory copies nothing.
                    write(to.resolve(from.relativize(f).toString()), Files.readAllBytes(f));
                }
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (var files = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty when
            // its turn to be deleted comes. Failed deletes are ignored.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
