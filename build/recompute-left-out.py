#!/usr/bin/env python3
"""Dev tool (the build does not run it): recomputes build/left-out.txt.
Starts from an empty list (or, with --keep, from the current one), compiles, adds every source file that has a
compile error (kotlinc, then javac), and repeats until the rest compiles. Usage: build/recompute-left-out.py [--keep]"""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
LIST = 'build/left-out.txt'
GEN = os.path.abspath('target/generated-sources/app') + '/'
ERR = re.compile(r'(?:file://)?(' + re.escape(GEN) + r'[^:\[]+\.(?:kt|java))[:\[]')

def source(rel):
    for root in ('src/main/java', 'stubs'):
        if os.path.exists(os.path.join(root, rel)):
            return os.path.join(root, rel)

def codegen_culprits(out):
    """kotlinc backend crashes name no file: find the file of the function being generated."""
    found = set()
    for fun in re.findall(r'Exception while generating code for:\s*\n\[ERROR\] FUN name:(\S+)', out):
        m = re.search(r'declared in ([\w.]+)\.' + re.escape(fun) + r'\b', out)
        if not m:
            continue
        pkg, _, cls = m.group(1).rpartition('.')
        d = pkg.replace('.', '/')
        for root in ('src/main/java', 'stubs'):
            if not os.path.isdir(os.path.join(root, d)):
                continue
            for f in sorted(os.listdir(os.path.join(root, d))):
                path = os.path.join(root, d, f)
                if f == cls[:-2] + '.kt' or (f.endswith('.kt') and re.search(r'\b(class|object|interface)\s+' + cls + r'\b', open(path).read())):
                    found.add(path)
    return found

left = set()
if '--keep' in sys.argv and os.path.exists(LIST):
    left = {l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')}
while True:
    open(LIST, 'w').write(''.join(p + '\n' for p in sorted(left)))
    out = subprocess.run(['mvn', '-o', '-B', 'compile'], capture_output=True, text=True).stdout
    bad = {source(m.group(1)[len(GEN):]) for l in out.splitlines() if 'ERROR' in l for m in [ERR.search(l)] if m}
    bad.discard(None)
    bad |= codegen_culprits(out)
    if 'BUILD SUCCESS' in out:
        break
    if not bad - left:
        sys.exit('build fails with no file to leave out:\n' + '\n'.join(l for l in out.splitlines() if 'ERROR' in l)[:5000])
    left |= bad
    print(f'left out {len(left)} (+{len(bad)})', flush=True)
print(f'done: {len(left)} files left out')
