-- Rows every test needs: the content date that /checkDate offers and the two installations.
INSERT INTO ContentUpdate VALUES ('2026-01-05 09:00:00');

INSERT INTO Installations (ID, Title, Description, Enabled) VALUES
    ('1', 'Naval Station Norfolk', 'Norfolk', 1),
    ('2', 'NAS Oceana', 'Oceana', 1);
