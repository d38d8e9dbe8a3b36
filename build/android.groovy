// The Android part of the Maven build, run by gmavenplus in generate-sources:
//  1. stages src/main/java less the paths in build/excluded-sources.txt into target/staged/java, and
//     stubs/ less stubs/server (the stand-in server, a test source root) into target/staged/stubs;
//  2. puts the classes of every AAR (and the jars inside it) on the compile and test class paths;
//  3. merges the manifests, links src/main/res with the AARs' resources by Debian's aapt
//     (framework-res.apk, API 29) into R classes and target/android/resources.ap_;
//  4. writes com/android/tools/test_config.properties for Robolectric.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.*
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

def base = project.basedir
def target = new File(project.build.directory)
def android = new File(target, 'android')
android.mkdirs()
def pkg = project.properties['android.package']
def frameworkRes = System.getProperty('android.frameworkRes') ?: project.properties['android.frameworkRes']
int maxApi = (project.properties['android.maxResApi'] ?: '29') as int

// 1. staged sources
def srcRoot = new File(base, 'src/main/java')
def staged = new File(project.properties['staged.dir'])
def patterns = new File(base, 'build/excluded-sources.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }
def exact = patterns.findAll { !it.contains('*') && !it.endsWith('/') } as Set
def dirs = patterns.findAll { it.endsWith('/') }
def globs = patterns.findAll { it.contains('*') }.collect { FileSystems.default.getPathMatcher('glob:' + it) }
staged.deleteDir()
int stagedCount = 0
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (rel in exact || dirs.any { rel.startsWith(it) } || globs.any { it.matches(Paths.get(rel)) }) return
    def out = new File(staged, rel)
    out.parentFile.mkdirs()
    Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING)
    stagedCount++
}
log.info("staged ${stagedCount} source files")
// stubs/ less stubs/server: the stand-in server is a test source root only
def stubsRoot = new File(base, 'stubs')
def stagedStubs = new File(project.properties['staged.stubs'])
stagedStubs.deleteDir()
stubsRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = stubsRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (rel.startsWith('server/')) return
    def out = new File(stagedStubs, rel)
    out.parentFile.mkdirs()
    Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING)
}

// 2. AAR classes on the class paths
def aarDir = new File(android, 'aar')
def cpHandler = new DefaultArtifactHandler('aar')
cpHandler.extension = 'aar'; cpHandler.language = 'java'; cpHandler.addedToClasspath = true
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def extra = []
def libs = []   // [key, dir, artifact] in resolution order
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def key = "${a.groupId}_${a.artifactId}_${a.version}"
    def dir = new File(aarDir, key)
    def stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != "${a.file.length()}:${a.file.lastModified()}") {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def out = new File(dir, e.name)
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> Files.copy(ins, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
            }
        }
        def classes = new File(dir, 'classes.jar')
        if (!classes.exists()) {
            new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
        }
        stamp.text = "${a.file.length()}:${a.file.lastModified()}"
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = cpHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def la = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name.replace('.jar', ''), a.version, a.scope, 'jar', null, jarHandler)
        la.file = j
        extra << la
    }
    libs << [key, dir, a]
}
if (extra) project.setResolvedArtifacts(new LinkedHashSet(project.artifacts + extra))

// 3a. framework attributes that aapt knows
def fwAttrsFile = new File(android, 'framework-attrs.txt')
if (!fwAttrsFile.exists()) {
    def p = ['aapt', 'dump', 'resources', frameworkRes].execute()
    def names = new TreeSet()
    p.inputStream.eachLine { l ->
        def m = l =~ /android:attr\/([A-Za-z0-9_]+):/
        if (m.find()) names << m.group(1)
    }
    if (p.waitFor() != 0 || !names) throw new RuntimeException("aapt dump resources failed on " + frameworkRes)
    fwAttrsFile.text = names.join('\n')
}
def fwAttrs = fwAttrsFile.readLines() as Set

// 3b. resources: copy with the fixes aapt v1 needs
def resOut = new File(android, 'res')
resOut.deleteDir()
def resDirs = []
def macros = [:]
def copyRes = { File from, String key ->
    def to = new File(resOut, key)
    from.eachDir { d ->
        def q = d.name =~ /-v(\d+)/
        if (q.find() && (q.group(1) as int) > maxApi) return
        d.eachFile { f ->
            def out = new File(to, d.name + '/' + f.name)
            out.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), out.toPath()); return }
            def t = f.getText('UTF-8')
            if (d.name.startsWith('values')) {
                t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
                t = t.replaceAll(/(?s)<macro name="([^"]+)">(.*?)<\/macro>/) { all, n, v -> macros[n] = v.trim(); '' }
                // framework attrs: no format, unknown ones become local attrs, unknown style items go
                t = t.replaceAll(/<attr format="([^"]*)" name="(android:[A-Za-z0-9_]+)"/, '<attr name="$2" format="$1"')
                t = t.replaceAll(/<attr name="android:([A-Za-z0-9_]+)"([^>]*?)(\/?)>/) { all, n, rest, close ->
                    if (n in fwAttrs) return "<attr name=\"android:${n}\"${rest.replaceAll(/\s*format="[^"]*"/, '')}${close}>"
                    "<attr name=\"android_${n}\" format=\"float|integer|dimension|color|boolean|string|reference\"${close}>"
                }
                t = t.replaceAll(/(?s)<item name="android:([A-Za-z0-9_]+)"[^>]*>.*?<\/item>/) { all, n -> n in fwAttrs ? all : '' }
                t = t.replaceAll(/(?s)(<declare-styleable[^>]*>)(.*?)(<\/declare-styleable>)/) { all, open, body, close ->
                    def seen = [] as Set
                    open + body.replaceAll(/<attr name="(android:[A-Za-z0-9_]+)"[^>]*\/>/) { a2, n -> seen.add(n) ? a2 : '' } + close
                }
            } else {
                t = t.replace('"@id/', '"@+id/')
                t = t.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> n in fwAttrs ? all : '' }
            }
            out.setText(t, 'UTF-8')
        }
    }
    if (to.exists()) resDirs << to
}
def appRes = new File(base, 'src/main/res')
if (appRes.exists()) copyRes(appRes, '_app')
libs.each { key, dir, a -> def r = new File(dir, 'res'); if (r.exists()) copyRes(r, key) }
if (macros) {
    resOut.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8')
        if (!t.contains('@macro/')) return
        3.times { t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all } }
        f.setText(t, 'UTF-8')
    }
}

// 3c. manifest: the app's, plus the permissions and components of each AAR
def dbf = DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def ANDROID = 'http://schemas.android.com/apk/res/android'
def TOOLS = 'http://schemas.android.com/tools'
def appManifest = dbf.newDocumentBuilder().parse(new File(base, 'src/main/AndroidManifest.xml'))
def application = appManifest.getElementsByTagName('application').item(0)
def seen = [] as Set
def nodes = { doc, tag -> def l = doc.getElementsByTagName(tag); (0..<l.length).collect { l.item(it) } }
['uses-permission', 'activity', 'activity-alias', 'service', 'receiver', 'provider'].each { tag ->
    nodes(appManifest, tag).each { seen << tag + ':' + it.getAttributeNS(ANDROID, 'name') }
}
libs.each { key, dir, a ->
    def mf = new File(dir, 'AndroidManifest.xml')
    if (!mf.exists()) return
    def doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(mf.getText('UTF-8').replace('${applicationId}', pkg).getBytes('UTF-8')))
    def libPkg = doc.documentElement.getAttribute('package')
    ['uses-permission', 'activity', 'activity-alias', 'service', 'receiver', 'provider'].each { tag ->
        nodes(doc, tag).each { n ->
            if (n.getAttributeNS(TOOLS, 'node') == 'remove') return
            def name = n.getAttributeNS(ANDROID, 'name')
            if (name.startsWith('.')) { name = libPkg + name; n.setAttributeNS(ANDROID, 'android:name', name) }
            if (!seen.add(tag + ':' + name)) return
            def copy = appManifest.importNode(n, true)
            if (tag == 'uses-permission') appManifest.documentElement.insertBefore(copy, application)
            else application.appendChild(copy)
        }
    }
}
def merged = new File(android, 'manifest/AndroidManifest.xml')
merged.parentFile.mkdirs()
TransformerFactory.newInstance().newTransformer().transform(new DOMSource(appManifest), new StreamResult(merged))

// 3d. aapt: R.java, R.txt and the resource APK
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir(); rDir.mkdirs()
def apk = new File(android, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', merged.path,
           '-I', frameworkRes, '-F', apk.path, '-J', rDir.path, '--output-text-symbols', android.path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// 3e. library R classes from each AAR's R.txt, with the values aapt gave the app
def values = [:]
new File(android, 'R.txt').eachLine { l ->
    def p = l.split(' ', 4)
    if (p.length == 4) values[p[1] + '/' + p[2]] = [p[0], p[3]]
}
def missing = []
libs.each { key, dir, a ->
    def rtxt = new File(dir, 'R.txt')
    def mf = new File(dir, 'AndroidManifest.xml')
    if (!rtxt.exists() || rtxt.length() == 0 || !mf.exists()) return
    def libPkg = (mf.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    if (!libPkg || libPkg == pkg) return
    def byType = new TreeMap()
    rtxt.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length < 4) return
        def v = values[p[1] + '/' + p[2]]
        def isArray = p[0] == 'int[]'
        if (v == null) { missing << "${libPkg}:${p[1]}/${p[2]}"; v = [p[0], isArray ? '{ }' : '0'] }
        byType.computeIfAbsent(p[1]) { [] } << "    public static ${isArray ? 'int[]' : 'int'} ${p[2]} = ${v[1]};"
    }
    def out = new File(rDir, libPkg.replace('.', '/') + '/R.java')
    if (out.exists()) return
    out.parentFile.mkdirs()
    out.text = "package ${libPkg};\npublic final class R {\n" + byType.collect { t, ls ->
        "  public static final class ${t} {\n" + ls.join('\n') + "\n  }"
    }.join('\n') + "\n}\n"
}
new File(android, 'missing-symbols.txt').text = missing.join('\n')
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(stagedStubs.path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

// 4. Robolectric's view of the build
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${merged.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${pkg}\n"
