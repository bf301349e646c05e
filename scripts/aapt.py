#!/usr/bin/env python3
"""Build step (run by Maven at generate-sources, from the project root; argument: target dir).

Unpacks the classes of every AAR copied by maven-dependency-plugin (target/aar/compile into
target/classes, the test-only ones in target/aar/test into target/test-classes), then runs
Debian's aapt over the app's resources and the AARs' res/, which writes the R sources to
target/generated-sources/r and the resource package Robolectric reads to target/resources.ap_.
"""
import glob, io, os, re, subprocess, sys, zipfile

target = sys.argv[1]
res_dirs, packages = [], []
compile_aars = sorted(glob.glob(f"{target}/aar/compile/*.aar"))
names = {os.path.basename(a) for a in compile_aars}
test_aars = [a for a in sorted(glob.glob(f"{target}/aar/test/*.aar")) if os.path.basename(a) not in names]

for aar, classes in [(a, "classes") for a in compile_aars] + [(a, "test-classes") for a in test_aars]:
    out = os.path.join(target, "aar", "x", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
        for name in z.namelist():
            if name == "classes.jar" or re.fullmatch(r"libs/[^/]+\.jar", name):
                zipfile.ZipFile(io.BytesIO(z.read(name))).extractall(os.path.join(target, classes))
    if classes == "classes":
        res = os.path.join(out, "res")
        if os.path.isdir(res) and any(os.scandir(res)):
            res_dirs += ["-S", res]
        with open(os.path.join(out, "AndroidManifest.xml")) as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package != "com.dortavo.miner" and package not in packages:
            packages.append(package)

gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
sys.exit(subprocess.call(["aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", "src/main/res", *res_dirs, "-A", "src/main/assets", "-J", gen,
                "--extra-packages", ":".join(packages),
                "-F", os.path.join(target, "resources.ap_")]))
