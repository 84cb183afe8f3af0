-- A later content update that brings a third installation.
UPDATE ContentUpdate SET updatedOn = datetime('now', 'localtime');
INSERT INTO Installations (ID, Title, Description, Enabled) VALUES ('3', 'NSA Hampton Roads', 'Hampton', 1);
