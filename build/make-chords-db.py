# Builds src/main/assets/data/chords.sqlite, the chords database the app ships (run from the repo root).
# Table piano: id, title, subtitle, author, description, then 3 chords x 24 key columns;
# a key column holds "0" when the key sounds in that chord (ChordLoader reads it so).
# Column k is key number k + 33 (NoteLayout), which sounds k + 33 + the instrument's start index
# (NoteOnTask): every instrument has start index 20 (data/instruments.json), so column k sounds MIDI k + 53
# on each of them and C4 (60) is column 7.
import sqlite3, os
path = 'src/main/assets/data/chords.sqlite'
if os.path.exists(path):
    os.remove(path)
keys = ['k%d' % i for i in range(1, 73)]
C4 = 60 - 53  # the column of C4
db = sqlite3.connect(path)
db.execute('CREATE TABLE piano (id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, author TEXT, description TEXT, %s)'
           % ', '.join(k + ' TEXT' for k in keys))
# name, description, root offset from C, intervals; each row holds the root position and two inversions
chords = [('C', 'C major', 0, (0, 4, 7)), ('Dm', 'D minor', 2, (0, 3, 7)), ('Em', 'E minor', 4, (0, 3, 7)),
          ('F', 'F major', 5, (0, 4, 7)), ('G', 'G major', 7, (0, 4, 7)), ('Am', 'A minor', 9, (0, 3, 7))]
for i, (name, description, root, steps) in enumerate(chords, 1):
    notes = [root + s for s in steps]
    voicings = [notes, notes[1:] + [notes[0] + 12], notes[2:] + [n + 12 for n in notes[:2]]]
    # Shifted to their columns from C4; a voicing that would pass the last column goes an octave down.
    voicings = [[n + C4 - (12 if max(v) + C4 > 23 else 0) for n in v] for v in voicings]
    row = []
    for voicing in voicings:
        row += ['0' if k in voicing else None for k in range(24)]
    db.execute('INSERT INTO piano VALUES (?, ?, ?, ?, ?, %s)' % ', '.join('?' * 72),
               [i, name, description.split()[1], 'Piano', description] + row)
db.commit()
db.close()
