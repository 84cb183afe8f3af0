-- One installation: the app runs the base queries (no ...WithSettings variant, no LIKE argument).
DELETE FROM Installations WHERE ID = '2';
