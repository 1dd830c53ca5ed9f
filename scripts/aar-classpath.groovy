// Run by the build at initialize, after the AARs are copied to target/aar-files/ (tests only:
// target/aar-files/test/). Unpacks each AAR to target/aar/<group>.<artifact>/ and adds its
// classes.jar and libs/*.jar to the project's resolved artifacts, so that the compilers and
// surefire find them: Maven cannot put an AAR on a class path itself.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def artifacts = new LinkedHashSet(project.artifacts)

def unpack = { File aar, File dir ->
    if (dir.isDirectory() && dir.lastModified() >= aar.lastModified()) return
    dir.deleteDir()
    new ZipFile(aar).withCloseable { zip ->
        zip.entries().each { e ->
            def out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
        }
    }
}

[[new File(target, 'aar-files'), 'compile'], [new File(target, 'aar-files/test'), 'test']].each { pair ->
    File files = pair[0]
    String scope = pair[1]
    // An AAR whose version the pom changed leaves its older copy here: the newest copy wins and
    // the older ones are deleted.
    def aars = (files.listFiles()?.findAll { it.name.endsWith('.aar') } ?: []).groupBy { it.name.split('\\+')[0..1] }
    aars.values().collect { copies ->
        copies.sort { -it.lastModified() }
        copies.drop(1)*.delete()
        copies[0]
    }.sort().each { File aar ->
        def (group, name, version) = aar.name[0..-5].split('\\+')
        def dir = new File(target, "aar/${group}.${name}")
        unpack(aar, dir)
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort() ?: [])
        jars.eachWithIndex { File jar, int i ->
            if (!jar.isFile()) return
            def artifact = new DefaultArtifact(group, name, version, scope, 'jar', i == 0 ? null : "lib${i}", handler)
            artifact.file = jar
            artifacts.add(artifact)
        }
    }
}
project.resolvedArtifacts = artifacts
