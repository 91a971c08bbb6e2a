/*
 * Build helper run by Maven (exec-maven-plugin, JDK source launcher) at generate-sources.
 *
 * It does the Android-specific steps that Maven has no plugin for:
 *  - unzips the AARs the build depends on and puts their classes where javac, kotlinc and Robolectric find them;
 *  - rewrites the few AAR value files that Debian's aapt (v1) can't read;
 *  - runs aapt once: R.java for the app and every library package, and the resource apk Robolectric loads;
 *  - writes Robolectric's test_config.properties;
 *  - makes a copy of android-all without META-INF/*.kotlin_module for kotlinc 1.7.
 *
 * Arguments are key=value: basedir, aarMain, aarTest, androidAll.
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrep {

    /**
     * Both fields are set once at the start of main and only read after that; base is absolute, so
     * every path built from it and written to the properties file is absolute too.
     */
    static Path base;
    static Path target;

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            // Each argument must contain '='. The key is the text before the first '=', and the
            // value keeps any later '=' signs; a repeated key keeps its last value.
            opts.put(a.substring(0, i), a.substring(i + 1));
        }
        base = Paths.get(opts.get("basedir")).toAbsolutePath();
        target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path aarDir = target.resolve("aar");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<String> resDirs = new ArrayList<>();
        List<String> assetDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // A TreeSet sorts the ids and drops duplicates, so aapt1-ids.xml declares each id once and
        // in the same order on every run.
        Set<String> forwardIds = new TreeSet<>();
        int n = 0;
        for (String aar : readList(opts.get("aarMain"))) {
            // The counter n is shared by the main and test loops, so directories are numbered in
            // one sequence: "/x/core.aar" as the first main AAR becomes m001-core, and after two
            // main AARs the first test AAR becomes t003-....
            Path dir = aarDir.resolve(String.format("m%03d-%s", ++n, Paths.get(aar).getFileName().toString().replace(".aar", "")));
            unzip(Paths.get(aar), dir);
            copyJars(dir, classes, true);
            Path res = dir.resolve("res");
            // A res folder without any regular file is left out, so aapt is never given an empty
            // -S. An AAR's package counts only when it brings resources.
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteValues(res, forwardIds);
                resDirs.add(res.toString());
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null) packages.add(pkg);
            }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets").toString());
        }
        for (String aar : readList(opts.get("aarTest"))) {
            Path dir = aarDir.resolve(String.format("t%03d-%s", ++n, Paths.get(aar).getFileName().toString().replace(".aar", "")));
            unzip(Paths.get(aar), dir);
            copyJars(dir, testClasses, false);
        }

        // Forward @id/ references of the libraries' layouts, declared once for aapt v1.
        Path idsRes = aarDir.resolve("ids/res/values");
        // The file is written even when no @id reference was found, giving an empty resources
        // element.
        Files.createDirectories(idsRes);
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : forwardIds) ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        ids.append("</resources>\n");
        Files.writeString(idsRes.resolve("aapt1-ids.xml"), ids.toString());

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Files.createDirectories(target.resolve("android"));
        // aapt writes R.java under -J and the packaged resources to -F. Those are the two files
        // Robolectric's properties point at.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rDir.toString(),
                "-F", target.resolve("android/resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // This passes ids/res, the parent of the values folder just written, since -S expects a
        // res root.
        cmd.add("-S"); cmd.add(idsRes.getParent().toString());
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        for (String a : assetDirs) { cmd.add("-A"); cmd.add(a); }
        // The manifest's package (the application id) gets R by default; the Kotlin code reads health.mentalis.android.R.
        packages.add("health.mentalis.android");
        cmd.add("--extra-packages");
        // The LinkedHashSet keeps discovery order and drops a repeated package, so a library that
        // shares the app's package appears only once in the colon-joined list.
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build here, before the test properties or the kotlinc jar are
        // written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path cfg = testClasses.resolve("com/android/tools");
        Files.createDirectories(cfg);
        Files.writeString(cfg.resolve("test_config.properties"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("android/resources.ap_") + "\n"
                        + "android_custom_package=health.mentalis.android\n");

        Path stripped = target.resolve("android/android-all-kotlinc.jar");
        // The stripped jar is built only when absent; a later run keeps an existing file as it is,
        // so deleting it forces a rebuild.
        if (!Files.exists(stripped)) {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(opts.get("androidAll")));
                 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(stripped.toFile()))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    // Only .kotlin_module files under META-INF/ are dropped; every other entry is
                    // copied.
                    if (e.getName().startsWith("META-INF/") && e.getName().endsWith(".kotlin_module")) continue;
                    // A fresh entry carries over only the name, so sizes and CRCs from the source
                    // entry are not reused.
                    out.putNextEntry(new ZipEntry(e.getName()));
                    in.transferTo(out);
                    out.closeEntry();
                }
            }
        }
    }

    static List<String> readList(String file) throws IOException {
        // A null or missing list file yields no AARs rather than an error, as does a file holding
        // only whitespace.
        if (file == null || !Files.exists(Paths.get(file))) return List.of();
        String text = Files.readString(Paths.get(file)).trim();
        if (text.isEmpty()) return List.of();
        // Entries are split on the platform path separator; on Unix "a.aar:b.aar" gives two paths.
        return Arrays.asList(text.split(File.pathSeparator));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as "../x", are skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Existing files are overwritten, but files left from an earlier extraction into
                // the same directory are not removed.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies classes.jar and libs/*.jar of an unzipped AAR into a class folder. */
    static void copyJars(Path aar, Path into, boolean keepKotlinModules) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs"))) {
            try (var s = Files.list(aar.resolve("libs"))) {
                s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar.toFile()))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // META-INF entries are dropped, except .kotlin_module files when
                    // keepKotlinModules is true. main passes true for main AARs and false for test
                    // AARs.
                    if (name.startsWith("META-INF/") && !(keepKotlinModules && name.endsWith(".kotlin_module"))) continue;
                    Path out = into.resolve(name).normalize();
                    Files.createDirectories(out.getParent());
                    // A later jar overwrites a file of the same name that an earlier jar wrote.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * This matches only a self-closing <id> whose first attribute is name, e.g. <id name="foo"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * The whole opening attr tag up to its first '>' is captured, so its attributes can be edited
     * as text.
     */
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern ID_REF = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");

    /** The three rewrites Debian's aapt v1 needs on aapt2-built AAR resources. */
    static void rewriteValues(Path res, Set<String> forwardIds) throws IOException {
        List<Path> files;
        try (var s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).toList();
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String out = text;
            // Only files under a folder whose name starts with "values" (values, values-de) get
            // the two tag rewrites. Every XML file, layouts included, is still scanned for @id
            // references below.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                out = ID_TAG.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
                Matcher m = ATTR_TAG.matcher(out);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String tag = m.group();
                    // For an attr whose name is in the android namespace the format attribute is
                    // removed: <attr name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>. Other attrs are left untouched.
                    if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
                    // quoteReplacement keeps a '$' or '\' inside the tag from being read as a
                    // group reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement(tag));
                }
                m.appendTail(sb);
                out = sb.toString();
            }
            Matcher r = ID_REF.matcher(out);
            while (r.find()) forwardIds.add(r.group(1));
            // A file is rewritten only when its text changed.
            if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // This takes the first package="..." found anywhere in the file. A missing manifest or no
        // match returns null, and the caller then adds no package.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }
}
