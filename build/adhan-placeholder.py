#!/usr/bin/env python3
"""Writes the adhan placeholders: the recordings and the authors' pictures are missing media.

Each adhan of DaltaraProvider (an entry with timeCodes) gets a sound in src/main/res/raw/ (AlarmService plays it with
ExoPlayer) that lasts past its author's last time code: a short plain tone at each time code (where the adhan screen
moves on to the next line), silence between, and TAIL seconds after the last one. Each author has its own pitch.
Each author's picture (avatarPath, src/main/assets/avatar/, which the adhan screen shows) is one solid circle in a
colour of its own: a PNG under the .jpg name asked for (BitmapFactory reads either).

Smallest form the player reads without a platform decoder: WAV, IMA ADPCM (4 bits a sample, which ExoPlayer's
WavExtractor decodes itself), mono, 4000 Hz (AudioTrack's lowest rate); about 2 KB a second.
The other sounds (takbeer, alarm clock, nature) have no time codes and stay as they are.

Usage: python3 build/adhan-placeholder.py   (from the repository root; no network)
"""
import colorsys, os, re, struct, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RATE, BLOCK, TAIL, BEEP = 4000, 200, 10, 0.3        # Hz, bytes a block, seconds after the last code, tone seconds
# Samples a mono block holds (header sample + 2 a byte): 393. ExoPlayer's IMA ADPCM reader stops loading when a block
# holds more samples than its tenth-of-a-second sample (RATE / 10), so blocks stay below that.
FRAMES = (BLOCK - 4) * 2 + 1
STEPS = [7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88,
         97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724,
         796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026,
         4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500,
         20350, 22385, 24623, 27086, 29794, 32767]
INDEX = [-1, -1, -1, -1, 2, 4, 6, 8]


def adhans():
    """(resource name, time codes) of each DaltaraProvider entry that has time codes, in the list's order."""
    src = open(os.path.join(ROOT, 'src/main/java/com/beltero/android/sajde/models/DaltaraProvider.kt')).read()
    return [(m.group(1), [int(t) for t in m.group(2).split(',')])
            for m in re.finditer(r'R\.raw\.(\w+),[^)]*?timeCodes = listOf\(([\d, ]+)\)', src)]


def avatars():
    """The avatar files DaltaraProvider names, in the list's order, each once."""
    src = open(os.path.join(ROOT, 'src/main/java/com/beltero/android/sajde/models/DaltaraProvider.kt')).read()
    return list(dict.fromkeys(re.findall(r'avatarPath = "(avatar/[\w.]+)"', src)))


def circle_png(size, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    r = size / 2
    rows = b''.join(b'\x00' + b''.join(bytes(rgb) + (b'\xff' if (x + .5 - r) ** 2 + (y + .5 - r) ** 2 <= r * r else b'\x00')
                                       for x in range(size)) for y in range(size))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def tone(codes, hz):
    """16-bit samples: a BEEP-second tone (a square wave, eased in and out) at each code, silence elsewhere."""
    out = [0] * ((codes[-1] + TAIL) * RATE)
    period, n = RATE / hz, int(BEEP * RATE)
    for c in codes:
        for i in range(n):
            amp = 6000 * min(1, i / 80, (n - i) / 80)
            out[c * RATE + i] = int(amp if (i % period) < period / 2 else -amp)
    return out


def ima_adpcm(samples):
    """Mono IMA ADPCM blocks: a 4-byte header (first sample, step index), then 4-bit codes, low nibble first."""
    data, pred, idx = bytearray(), 0, 0
    samples = samples + [0] * (-len(samples) % FRAMES)
    for b in range(0, len(samples), FRAMES):
        block = samples[b:b + FRAMES]
        pred = block[0]
        data += struct.pack('<hBB', pred, idx, 0)
        codes = []
        for s in block[1:]:
            step, diff, code = STEPS[idx], s - pred, 0
            if diff < 0:
                code, diff = 8, -diff
            delta = step >> 3
            for bit, part in ((4, step), (2, step >> 1), (1, step >> 2)):
                if diff >= part:
                    code |= bit
                    diff -= part
                    delta += part
            pred = max(-32768, min(32767, pred - delta if code & 8 else pred + delta))
            idx = max(0, min(88, idx + INDEX[code & 7]))
            codes.append(code)
        data += bytes(codes[i] | codes[i + 1] << 4 for i in range(0, len(codes), 2))
    return bytes(data), len(samples)


def wav(samples):
    data, frames = ima_adpcm(samples)
    fmt = struct.pack('<HHIIHHHH', 0x11, 1, RATE, RATE * BLOCK // FRAMES, BLOCK, 4, 2, FRAMES)
    fact = struct.pack('<I', frames)
    body = (b'WAVE' + b'fmt ' + struct.pack('<I', len(fmt)) + fmt + b'fact' + struct.pack('<I', 4) + fact
            + b'data' + struct.pack('<I', len(data)) + data)
    return b'RIFF' + struct.pack('<I', len(body)) + body


def main():
    for n, (name, codes) in enumerate(adhans()):
        out = os.path.join(ROOT, 'src', 'main', 'res', 'raw', name + '.wav')
        with open(out, 'wb') as f:
            f.write(wav(tone(codes, 400 + 40 * n)))
        print(out, '%d s' % (codes[-1] + TAIL), os.path.getsize(out))
    names = avatars()
    for n, path in enumerate(names):
        out = os.path.join(ROOT, 'src', 'main', 'assets', path)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        rgb = [round(c * 255) for c in colorsys.hsv_to_rgb(n / len(names), 0.55, 0.8)]
        with open(out, 'wb') as f:
            f.write(circle_png(96, rgb))
        print(out, os.path.getsize(out))
    dua()


def dua():
    """The dua after the adhan that the dua sheet plays (DuaAfterAdhanViewModel): WAV data under the .m4a name asked
    for, a tone at each of its time codes (BatteryLevels: 0, 10.7, 16.2 s, here to the whole second)."""
    out = os.path.join(ROOT, 'src', 'main', 'assets', 'adhan_dua', 'dua.after.adhan.m4a')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'wb') as f:
        f.write(wav(tone([0, 11, 16], 300)))
    print(out, os.path.getsize(out))


if __name__ == '__main__':
    main()
