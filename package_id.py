#!/usr/bin/env python3
# Gives the module's resources the package id the code names by number (0x58, as in
# PaymentBusProxy.getWPGServiceList's 0x58070000): Debian's aapt always builds 0x7f, so this moves
# the resource apk (resources.arsc, the compiled XML files) and the R.java files aapt wrote from
# 0x7f to the new id. Called by aapt.sh: package_id.py <apk> <r-sources dir> <id>
import os, re, struct, sys, zipfile

apk, rdir, new = sys.argv[1], sys.argv[2], int(sys.argv[3], 0)
OLD = 0x7f
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def move_id(buf, at):
    value = struct.unpack_from('<I', buf, at)[0]
    if value >> 24 == OLD:
        struct.pack_into('<I', buf, at, (new << 24) | (value & 0xffffff))


def move_value(buf, at):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[at + 3] in REF_TYPES:
        move_id(buf, at + 4)


def chunks(buf, start, end):
    while start < end:
        kind, header, size = struct.unpack_from('<HHI', buf, start)
        yield start, kind, header, size
        start += size


def move_type(buf, at, header):  # ResTable_type
    count, entries = struct.unpack_from('<II', buf, at + 12)
    for i in range(count):
        offset = struct.unpack_from('<I', buf, at + header + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = at + entries + offset
        size, flags = struct.unpack_from('<HH', buf, entry)
        if flags & 0x0001:  # a bag: parent, count, then name/value maps
            move_id(buf, entry + 8)
            maps = struct.unpack_from('<I', buf, entry + 12)[0]
            for m in range(maps):
                move_id(buf, entry + size + 12 * m)
                move_value(buf, entry + size + 12 * m + 4)
        else:
            move_value(buf, entry + size)


def move_table(data):
    buf = bytearray(data)
    header = struct.unpack_from('<H', buf, 2)[0]
    for at, kind, head, size in chunks(buf, header, len(buf)):
        if kind == 0x0200:  # ResTable_package
            struct.pack_into('<I', buf, at + 8, new)
            for sub, subkind, subhead, _ in chunks(buf, at + head, at + size):
                if subkind == 0x0201:
                    move_type(buf, sub, subhead)
    return bytes(buf)


def move_xml(data):
    buf = bytearray(data)
    header = struct.unpack_from('<H', buf, 2)[0]
    for at, kind, head, size in chunks(buf, header, len(buf)):
        if kind == 0x0180:  # resource map: the attribute ids
            for id_at in range(at + head, at + size, 4):
                move_id(buf, id_at)
        elif kind == 0x0102:  # start element: each attribute's typed value
            ext = at + head
            start, attr_size, count = struct.unpack_from('<HHH', buf, ext + 8)
            for a in range(count):
                move_value(buf, ext + start + attr_size * a + 12)
        elif kind == 0x0104:  # CDATA
            move_value(buf, at + head + 4)
    return bytes(buf)


with zipfile.ZipFile(apk) as source:
    items = [(info, source.read(info)) for info in source.infolist()]
with zipfile.ZipFile(apk + '.tmp', 'w') as target:
    for info, data in items:
        if info.filename == 'resources.arsc':
            data = move_table(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            data = move_xml(data)
        target.writestr(info, data)
os.replace(apk + '.tmp', apk)

for folder, _, files in os.walk(rdir):
    for name in files:
        if name == 'R.java':
            path = os.path.join(folder, name)
            with open(path) as f:
                text = f.read()
            with open(path, 'w') as f:
                f.write(re.sub(r'\b0x7f([0-9a-f]{6})\b', lambda m: '0x%02x%s' % (new, m.group(1)), text))
