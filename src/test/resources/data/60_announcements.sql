-- Announcements, settings and push: two Norfolk categories and one of Oceana; an activity a push opens;
-- a program only Oceana has (the menu shows Programs once Oceana is chosen); activity filters, without which
-- the Activities screen (where Save lands) shows an error.
INSERT INTO AnnouncementCategories VALUES ('1', 'Norfolk', 'Base News'), ('2', 'Norfolk', 'Facility Closures'),
 ('3', 'Oceana', 'Oceana News');

INSERT INTO Announcements VALUES
 ('1', '1', 'Gym Hours', 'The gym opens at 5 AM.', '<p>From Monday the gym opens at 5 AM.</p>', date('now', 'localtime', '-1 day'), ''),
 ('2', '1', 'Youth Camp', 'Camp sign-up is open.', '<p>Sign up at the desk.</p>', date('now', 'localtime', '-2 days'),
  'https://www.example.com/camp'),
 ('3', '2', 'Pool Closed', 'The pool is closed.', '<p>The pool is closed this weekend.</p>', date('now', 'localtime', '-1 day'), ''),
 ('4', '3', 'Flight Line Tour', 'Tours on Friday.', '<p>Tours leave at noon.</p>', date('now', 'localtime', '-1 day'), '');

INSERT INTO Activities (id, installation, title, startDate, startTime, description, sectionId) VALUES
 ('11', 'Norfolk', 'Spin Class', date('now', 'localtime', '+1 day'), '06:00', '<p>Bring a towel.</p>', 'fitness');

INSERT INTO Programs (SectionID, Title) VALUES ('library', 'Libraries');
INSERT INTO ProgramsItems (ID, SectionID, Installation, Title) VALUES (1, 'library', 'Oceana', 'Oceana Library');
INSERT INTO ActivityFilters VALUES ('Norfolk', 'Fitness', 'fitness'), ('Oceana', 'Fitness', 'fitness');
