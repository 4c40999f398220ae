// The Android steps Maven has no plugin for here (run by gmavenplus at generate-sources):
// 1. each AAR is unpacked and its classes.jar put on the class path in its place;
// 2. aapt (Debian's, with its framework-res.apk) makes R and the resource apk from src/main/res and
//    the AARs' res, and test_config.properties tells Robolectric where they are;
// 3. the stand-in native library in stubs/native is built for this machine with gcc.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def packageOf = { File manifest -> (manifest.text =~ /package="([^"]+)"/)[0][1] }
def appPackage = packageOf(new File(base, 'src/main/AndroidManifest.xml'))

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            def out = new File(dest, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// aapt1 with an API 29 framework reads none of the newer resource forms, so they are rewritten once.
def rewriteRes = { File res ->
    res.eachDir { d -> def v = (d.name =~ /-v(\d+)/); if (v.find() && v.group(1).toInteger() >= 30) d.deleteDir() }
    def macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml')) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def o = t
        t = t.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
        macros.each { k, v -> t = t.replace("@macro/$k", v) }
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            t = t.replaceAll(/<attr [^>]*name="android:[^>]*>/) { it.replaceAll(/\s+format="[^"]*"/, '') }
            t = t.replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '')
        } else {
            t = t.replace('"@id/', '"@+id/')
        }
        if (t != o) f.text = t
    }
}

// Merges an AAR's classes.jar with its libs/*.jar into one jar for the class path.
def classesJar = { File dir ->
    def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
    def classes = new File(dir, 'classes.jar')
    if (libs.isEmpty()) return classes
    def merged = new File(dir, 'merged.jar')
    if (!merged.exists()) {
        def seen = [] as Set
        new ZipOutputStream(merged.newOutputStream()).withCloseable { out ->
            ([classes] + libs).each { jar ->
                new ZipFile(jar).withCloseable { z ->
                    z.entries().each { ZipEntry e ->
                        if (e.directory || !seen.add(e.name)) return
                        out.putNextEntry(new ZipEntry(e.name))
                        out << z.getInputStream(e)
                        out.closeEntry()
                    }
                }
            }
        }
    }
    merged
}

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'jar'
def resDirs = []
def extraPackages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    if (!dir.exists()) {
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.exists()) rewriteRes(res)
    }
    a.file = classesJar(dir)
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def rtxt = new File(dir, 'R.txt')
    if (rtxt.exists() && rtxt.length() > 0) {
        extraPackages << packageOf(new File(dir, 'AndroidManifest.xml'))
    }
}

def gen = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', gen.path, '-F', apk.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
if (extraPackages) cmd += ['--extra-packages', extraPackages.unique().join(':')]
def p = cmd.execute()
def err = new StringBuffer()
p.consumeProcessErrorStream(err)
p.inputStream.text
if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")
gen.eachFileRecurse { f ->
    if (!f.name.equals('R.java')) return
    def t = f.text.replaceAll(/(?s)\/\*\*.*?\*\//, '')
    t = t.replaceFirst(/(public static (final )?int ColorStateListItem_lStar\s*=\s*\d+;)/,
            '$1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;')
    f.text = t
}
project.addCompileSourceRoot(gen.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""

def nativeSrc = new File(base, 'stubs/native')
if (nativeSrc.exists()) {
    def out = new File(target, 'native')
    out.mkdirs()
    def jdk = new File(System.getProperty('java.home'))
    def sources = nativeSrc.listFiles().findAll { it.name.endsWith('.c') }*.path
    def gcc = (['gcc', '-shared', '-fPIC', '-O2', "-I${jdk}/include", "-I${jdk}/include/linux",
                '-o', new File(out, 'libNativeImageProcessor.so').path] + sources).execute()
    def gccErr = new StringBuffer()
    gcc.consumeProcessErrorStream(gccErr)
    if (gcc.waitFor() != 0) throw new IllegalStateException("gcc failed:\n$gccErr")
}
