#!/usr/bin/env python3
"""Copies classes out of android-all without the hidden methods named here, for compiling only.

android-all holds the platform's hidden API too; the SDK's android.jar does not. Context's hidden
int getUserId() would clash with App's String getUserId(), which the real SDK compiles. Usage:
strip-hidden.py ANDROID_ALL_JAR OUT_DIR
"""
import os, struct, sys, zipfile

HIDDEN = {"android/content/Context": [("getUserId", "()I")],
          "android/content/ContextWrapper": [("getUserId", "()I")]}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def strip(data, hidden):
    pos, utf8 = 10, {}
    count = struct.unpack(">H", data[8:10])[0]
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + length].decode("utf-8", "replace")
            pos += 3 + length
        else:
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    interfaces = struct.unpack(">H", data[pos + 6:pos + 8])[0]
    pos += 8 + 2 * interfaces

    def members(pos):
        n = struct.unpack(">H", data[pos:pos + 2])[0]
        pos += 2
        found = []
        for _ in range(n):
            start = pos
            name, desc, attrs = struct.unpack(">HHH", data[pos + 2:pos + 8])
            pos += 8
            for _ in range(attrs):
                pos += 6 + struct.unpack(">I", data[pos + 2:pos + 6])[0]
            found.append((start, pos, utf8[name], utf8[desc]))
        return pos, found

    methods_at, _ = members(pos)
    end, methods = members(methods_at)
    kept = [data[s:e] for s, e, name, desc in methods if (name, desc) not in hidden]
    return data[:methods_at] + struct.pack(">H", len(kept)) + b"".join(kept) + data[end:]


with zipfile.ZipFile(sys.argv[1]) as jar:
    for name, hidden in HIDDEN.items():
        out = os.path.join(sys.argv[2], name + ".class")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as f:
            f.write(strip(jar.read(name + ".class"), hidden))
