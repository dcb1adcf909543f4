#!/usr/bin/env python3
"""Jetifies class files in a jar: rewrites the support-library class names that arouter-api 1.5.2
refers to into their AndroidX names (what Android builds do with android.enableJetifier=true).
Rewrites only CONSTANT_Utf8 entries of each class's constant pool. Usage: jetify.py in.jar out.jar"""
import struct, sys, zipfile

MAP = {
    "android/support/v4/app/Fragment": "androidx/fragment/app/Fragment",
    "android/support/v4/app/ActivityCompat": "androidx/core/app/ActivityCompat",
    "android/support/v4/app/ActivityOptionsCompat": "androidx/core/app/ActivityOptionsCompat",
}

def fix(s):
    for a, b in MAP.items():
        s = s.replace("L" + a + ";", "L" + b + ";")
        if s == a:
            s = b
    return s

def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, pos = 1, 10
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n].decode("utf-8", "surrogatepass")
            b = fix(s).encode("utf-8", "surrogatepass")
            out += bytes([1]) + struct.pack(">H", len(b)) + b
            pos += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out)

with zipfile.ZipFile(sys.argv[1]) as zin, zipfile.ZipFile(sys.argv[2], "w", zipfile.ZIP_DEFLATED) as zout:
    for item in zin.infolist():
        data = zin.read(item.filename)
        if item.filename.endswith(".class") and b"android/support/" in data:
            data = rewrite(data)
        zout.writestr(item, data)
