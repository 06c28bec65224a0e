#!/usr/bin/env python3
# Writes src/main/res/values/public.xml and ids.xml: every resource that res/ defines,
# pinned to its value in the committed R.java. Run from the project's root after adding resources.
import os, re, sys
R = 'src/main/java/com/evvenix/fygyob/R.java'
RES = 'src/main/res'
ids = {}
cls = None
for line in open(R, encoding='utf-8'):
	m = re.match(r'\s*public static final class (\w+)', line)
	if m:
		cls = m.group(1)
	m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
	if m and cls != 'styleable':
		ids[(cls, m.group(1))] = m.group(2)
found, newids = set(), set()
for d in sorted(os.listdir(RES)):
	typ = d.split('-')[0]
	for f in sorted(os.listdir(os.path.join(RES, d))):
		path = os.path.join(RES, d, f)
		text = open(path, encoding='utf-8', errors='ignore').read()
		if typ == 'values':
			if f in ('public.xml', 'ids.xml'):
				continue
			for t, n in re.findall(r'<(string|color|dimen|integer|style|string-array|integer-array|array|attr|item type="id")\s+name="([^"]+)"', text):
				t = {'string-array': 'array', 'integer-array': 'array', 'item type="id"': 'id'}.get(t, t)
				found.add((t, n.replace('.', '_')))
			found.update(('id', n) for n in re.findall(r'<(?:enum|flag)\s+name="([^"]+)"', text))
		else:
			found.add((typ, f.split('.')[0]))
		newids.update(re.findall(r'@\+id/(\w+)', text))
found.update(('id', n) for n in newids)
missing = sorted(k for k in found if k not in ids)
if missing:
	sys.exit('not in R.java: %s' % missing)
with open(os.path.join(RES, 'values/public.xml'), 'w') as o:
	o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for t, n in sorted(found):
		o.write('\t<public type="%s" name="%s" id="%s"/>\n' % (t, n, ids[(t, n)]))
	o.write('</resources>\n')
with open(os.path.join(RES, 'values/ids.xml'), 'w') as o:
	o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for n in sorted(newids):
		o.write('\t<item type="id" name="%s"/>\n' % n)
	o.write('</resources>\n')
