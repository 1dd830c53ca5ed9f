#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt (run by the build at generate-sources).

1. Copies the resources of the unpacked AARs (target/aar/*/res) to target/aar-res/, leaving out what
   the API 29 framework that Debian's aapt compiles against does not have: folders for API 30 and
   up, and framework attributes added after API 29.
2. Merges the <application> components and permissions of the AARs' manifests into the app's
   manifest (target/merged/AndroidManifest.xml), as Android's build does.
3. Runs aapt: R.java for the app's package and, with --extra-packages, for each module R package that
   the code imports and each AAR package with resources (target/generated-sources/r), and the
   binary resources that Robolectric loads (target/resources.ap_).
"""
import glob, os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

BASE = sys.argv[1]
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
APP_PACKAGE = 'eu.dralania.cde.pragastudios'


def framework_names():
    cache = os.path.join(TARGET, 'framework-names.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'android:([a-z]+/[A-Za-z0-9_.]+):', out)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    return set(open(cache).read().split())


def aapt1_values(text, macros):
    """Rewrites what only aapt2 reads into aapt1's forms: <id name=".."/> becomes an id item, a
    framework attribute is not given a format again, a fraction dimension becomes a fraction item,
    an attribute named twice in one styleable is kept once, and macros are replaced by their
    values."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def dedupe(m):
        seen = set()

        def once(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*\bname="([^"]+)"[^>]*/>', once, m.group(0))
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, text, flags=re.S)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    # aapt1 looks an id up before it has read the rest of the file: @+id declares it on first use.
    return re.sub(r'="@id/', '="@+id/', text)


def aar_resources(known):
    attrs = {n.split('/', 1)[1] for n in known if n.startswith('attr/')}
    missing = lambda m: m.group(1) not in attrs
    dirs = []
    stand_ins = set()
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', '*'))):
        res = os.path.join(aar, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(TARGET, 'aar-res', os.path.basename(aar))
        if os.path.isdir(out):
            shutil.rmtree(out)
        macros = {}
        for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(values, encoding='utf-8').read()))
        for sub in os.listdir(res):
            if any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > 29 for q in sub.split('-')[1:]):
                continue
            os.makedirs(os.path.join(out, sub))
            for name in os.listdir(os.path.join(res, sub)):
                src, dst = os.path.join(res, sub, name), os.path.join(out, sub, name)
                if not name.endswith('.xml'):
                    shutil.copyfile(src, dst)
                    continue
                text = open(src, encoding='utf-8').read()
                # A styleable keeps such an attribute as an app attribute named android_<name>, so
                # that the AAR's code finds its R field (<Styleable>_android_<name>); it never holds
                # a value.
                text = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: (stand_ins.add(m.group(1)) or '<attr name="android_%s"/>' % m.group(1)) if missing(m) else m.group(0), text)
                text = re.sub(r'<item name="android:(\w+)"\s*>[^<]*</item>', lambda m: '' if missing(m) else m.group(0), text)
                text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if missing(m) else m.group(0), text)
                text = aapt1_values(text, macros)
                open(dst, 'w', encoding='utf-8').write(text)
        dirs.append((out, os.path.join(aar, 'AndroidManifest.xml')))
    if stand_ins:
        values = os.path.join(dirs[0][0], 'values', 'framework_attr_stand_ins.xml')
        os.makedirs(os.path.dirname(values), exist_ok=True)
        with open(values, 'w', encoding='utf-8') as f:
            f.write('<resources>\n%s</resources>\n' % ''.join(
                '    <attr name="android_%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' % n
                for n in sorted(stand_ins)))
    return dirs


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


def merge_manifests(aar_manifests):
    ET.register_namespace('android', ANDROID)
    ET.register_namespace('tools', TOOLS)
    tree = ET.parse(os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'))
    root = tree.getroot()
    app = root.find('application')
    name = '{%s}name' % ANDROID
    have = {e.get(name) for e in app}
    perms = {e.get(name) for e in root.findall('uses-permission')}
    for path in aar_manifests:
        text = open(path, encoding='utf-8').read().replace('${applicationId}', APP_PACKAGE)
        other = ET.fromstring(text)
        for e in other.findall('uses-permission'):
            if e.get(name) not in perms:
                perms.add(e.get(name))
                root.insert(0, e)
        oapp = other.find('application')
        for e in (oapp if oapp is not None else []):
            if e.tag in ('activity', 'activity-alias', 'service', 'receiver', 'provider') and e.get(name) not in have:
                have.add(e.get(name))
                app.append(e)
            elif e.tag in ('activity', 'activity-alias', 'service', 'receiver', 'provider'):
                # A component that several manifests declare gets the meta-data of each (Firebase's
                # ComponentDiscoveryService lists every library's registrars this way).
                same = next(c for c in app if c.get(name) == e.get(name))
                metas = {m.get(name) for m in same.findall('meta-data')}
                for m in e.findall('meta-data'):
                    if m.get(name) not in metas:
                        metas.add(m.get(name))
                        same.append(m)
    for e in root.iter():
        for k in [k for k in e.attrib if k.startswith('{%s}' % TOOLS)]:
            del e.attrib[k]
    out = os.path.join(TARGET, 'merged', 'AndroidManifest.xml')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    tree.write(out, encoding='utf-8', xml_declaration=True)
    return out


def module_r_packages():
    found = set()
    for root in (os.path.join(BASE, 'src', 'main', 'java'), os.path.join(BASE, 'stubs')):
        for dirpath, _, files in os.walk(root):
            for f in files:
                if f.endswith(('.kt', '.java')):
                    text = open(os.path.join(dirpath, f), encoding='utf-8', errors='replace').read()
                    found.update(re.findall(r'\b((?:com\.mitanix|eu\.dralania)(?:\.\w+)+)\.R\b', text))
    return found


def main():
    known = framework_names()
    dirs = aar_resources(known)
    aar_packages = {manifest_package(m) for _, m in dirs}
    all_manifests = sorted(glob.glob(os.path.join(TARGET, 'aar', '*', 'AndroidManifest.xml')))
    manifest = merge_manifests(all_manifests)
    extra = sorted((module_r_packages() | aar_packages) - {APP_PACKAGE, None})
    rdir = os.path.join(TARGET, 'generated-sources', 'r')
    if os.path.isdir(rdir):
        shutil.rmtree(rdir)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', rdir, '-F', os.path.join(TARGET, 'resources.ap_'),
           '--extra-packages', ':'.join(extra)]
    res = os.path.join(BASE, 'src', 'main', 'res')
    if os.path.isdir(res):
        cmd += ['-S', res]
    for d, _ in dirs:
        cmd += ['-S', d]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd)
    sys.exit(r.returncode)


if __name__ == '__main__':
    main()
