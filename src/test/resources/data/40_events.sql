-- Events, activities and activity filters of Norfolk, the program they link to, and a theater for the Movies menu.
INSERT OR IGNORE INTO Programs (SectionID, Title) VALUES ('fitness', 'Fitness'), ('movies', 'Movies');
INSERT INTO ProgramsItems (ID, SectionID, Installation, Title, Phone, Description) VALUES
 (201, 'fitness', 'Norfolk', 'Harbor Gym', '757-555-0101', '<p>Weights and a pool by the harbor.</p>'),
 (202, 'movies', 'Norfolk', 'Pier Cinema', '', '');

INSERT INTO Events (id, installation, title, programId, programTitle, startDate, startTime, endDate, endTime, description) VALUES
 ('1', 'Norfolk', 'Sunrise Swim', '201', 'Harbor Gym', date('now', 'localtime'), '07:00', date('now', 'localtime'), '08:00', '<p>Bring goggles.</p>'),
 ('2', 'Norfolk', 'Evening Concert', '', '', date('now', 'localtime', '+1 day'), '18:30', date('now', 'localtime', '+1 day'), '20:00', '<p>Brass band.</p>'),
 ('3', 'Norfolk', 'Pier Cleanup', '', '', date('now', 'localtime', '+1 day'), '09:15', '', '', ''),
 ('4', 'Norfolk', 'Base Fair', '', '', date('now', 'localtime', '+2 days'), '', date('now', 'localtime', '+2 days'), '', ''),
 ('5', 'Oceana', 'Oceana Picnic', '', '', date('now', 'localtime'), '12:00', '', '', '');

INSERT INTO Activities (id, installation, title, programId, programTitle, startDate, startTime, endDate, endTime, description, sectionId, additionalCategory) VALUES
 ('11', 'Norfolk', 'Spin Class', '201', 'Harbor Gym', date('now', 'localtime'), '06:00', date('now', 'localtime'), '07:00', '<p>Indoor cycling.</p>', 'fitness', ''),
 ('12', 'Norfolk', 'Teen Bowling', '', '', date('now', 'localtime', '+1 day'), '19:00', date('now', 'localtime', '+1 day'), '21:00', '', 'youth', 'arts,recreation'),
 ('13', 'Norfolk', 'Kayak Trip', '', '', date('now', 'localtime', '+2 days'), '09:00', '', '', '', 'recreation', '');

INSERT INTO ActivityFilters VALUES ('Norfolk', 'Fitness', 'fitness'), ('Norfolk', 'Recreation', 'recreation'), ('Norfolk', 'Youth', 'youth');

-- A jobs list and a showtimes list, long enough for their ad rows.
INSERT INTO JobDepartments VALUES ('Norfolk', 'Harbor Operations');
INSERT INTO Jobs VALUES
 ('401', 'Norfolk', 'Harbor Operations', 'Dock Clerk', 'Pier 7', date('now', 'localtime', '+9 days'), 'HO-1', 'Full time', '$18', 'All', 'No', date('now', 'localtime'), ''),
 ('402', 'Norfolk', 'Harbor Operations', 'Line Handler', 'Pier 7', date('now', 'localtime', '+9 days'), 'HO-2', 'Full time', '$17', 'All', 'No', date('now', 'localtime'), '');
INSERT INTO Theaters VALUES ('401', 'Pier Cinema');
INSERT INTO Movies VALUES ('401', 'Tide Runner', 'poster_1.png', 'pg', 'Rated PG', date('now', 'localtime', '-5 days'), 100, 'Drama', 'Pier Films', 'A tugboat race.', 'Ann Lee', 0);
INSERT INTO Showtimes VALUES ('401', '401', date('now', 'localtime'), '19:00', ''), ('401', '401', date('now', 'localtime', '+1 day'), '19:00', '');
