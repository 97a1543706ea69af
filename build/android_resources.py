#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): makes the Android side of the build.

1. Unpacks every AAR that Maven copied to target/aar-files (file names carry the group id): its classes.jar (and libs/*.jar) into target/classes,
   so that javac and the tests see them.
2. Rewrites each AAR's res/ into target/aar-res/<name> so that Debian's aapt (v1, API 29) reads it.
3. Links the app's res with all of them in one aapt call, which writes R for the app and every library package
   (target/generated-sources/r) and the resource table target/resources.ap_.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aar-files")
UNPACKED = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
APP_ASSETS = os.path.join(ROOT, "src", "main", "assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# R classes that the code imports for packages whose library is a stand-in in stubs/
STUB_PACKAGES = ["com.nex3z.flowlayout", "com.flask.colorpicker"]
MAX_API = 29

MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')
ID_TAG = re.compile(r'<id name="([^"]+)"\s*/>')
PERCENT_DIMEN = re.compile(r'<dimen name="([^"]+)">([^<]*%)</dimen>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr (?:format="[^"]*" )?name="(android:[A-Za-z]+)"(?: format="[^"]*")?\s*/>')
TOO_NEW = re.compile(r'-v(\d+)(?:$|-)')


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(UNPACKED, name)
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith(".class") or (entry.startswith("META-INF/services/") and not entry.endswith("/")):
                        z.extract(entry, CLASSES)
    return name, dest


def rewrite_values(text, macros):
    for _ in range(10):
        new = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    text = MACRO.sub("", text)
    text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
    text = PERCENT_DIMEN.sub(r'<item name="\1" type="dimen">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = ANDROID_ATTR_FORMAT.sub(r'<attr name="\1"/>', text)
    return text


def rewrite_res(name, res):
    """Copies res/ to target/aar-res/<name> with the rewrites aapt v1 needs; returns the folder or None."""
    files = []
    macros = {}
    for folder in sorted(os.listdir(res)):
        m = TOO_NEW.search(folder)
        if m and int(m.group(1)) > MAX_API:
            continue
        path = os.path.join(res, folder)
        for f in sorted(os.listdir(path)):
            files.append((folder, f))
            if folder.startswith("values") and f.endswith(".xml"):
                with open(os.path.join(path, f), encoding="utf-8") as fh:
                    for mm in MACRO.finditer(fh.read()):
                        macros[mm.group(1)] = mm.group(2).strip()
    if not files:
        return None
    out = os.path.join(AAR_RES, name)
    for folder, f in files:
        src = os.path.join(res, folder, f)
        os.makedirs(os.path.join(out, folder), exist_ok=True)
        dst = os.path.join(out, folder, f)
        if not f.endswith(".xml"):
            shutil.copyfile(src, dst)
            continue
        with open(src, encoding="utf-8") as fh:
            text = fh.read()
        if folder.startswith("values"):
            text = rewrite_values(text, macros)
        else:
            text = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), text)
        text = text.replace('"@id/', '"@+id/')
        with open(dst, "w", encoding="utf-8") as fh:
            fh.write(text)
    return out


def manifest_package(path):
    with open(path, encoding="utf-8") as fh:
        m = re.search(r'package="([^"]+)"', fh.read())
    return m.group(1) if m else None


def main():
    for d in (AAR_RES, GEN):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if not aar.endswith(".aar"):
            continue
        name, dest = unpack(os.path.join(AARS, aar))
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            out = rewrite_res(name, res)
            if out:
                res_dirs.append(out)
        pkg = manifest_package(os.path.join(dest, "AndroidManifest.xml"))
        if pkg and pkg not in packages:
            packages.append(pkg)
    packages += [p for p in STUB_PACKAGES if p not in packages]
    cmd = ["aapt", "package", "-f", "-m", "-M", MANIFEST, "-S", APP_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(APP_ASSETS):
        cmd += ["-A", APP_ASSETS]
    cmd += ["--auto-add-overlay", "-I", FRAMEWORK, "-J", GEN, "-F", os.path.join(TARGET, "resources.ap_"),
            "--extra-packages", ":".join(packages)]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit(result.returncode)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as fh:
        fh.write("android_merged_manifest=%s\n" % MANIFEST)
        fh.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        fh.write("android_custom_package=zennotec.launcher.jarvis\n")


if __name__ == "__main__":
    main()
