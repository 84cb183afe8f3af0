-- Movies: a theater program (the Movies menu row; its Showtimes/Tickets buttons), two theaters (202 without
-- showtimes), featured movies (32 only featured), movies in theaters (34 unrated, with markup), one coming soon.
INSERT OR IGNORE INTO Programs (SectionID, Title) VALUES ('movies', 'Movies');

INSERT INTO ProgramsItems (ID, SectionID, Installation, Title, Category, Phone, Description, NmpsID) VALUES
    (100, 'movies', 'Norfolk', 'Bayview Cinema', 'Theaters', '757-444-1000', '<p>Two screens.</p>', '201');

INSERT INTO Theaters VALUES ('201', 'Bayview Cinema'), ('202', 'Harbor Drive-In');

INSERT INTO Movies VALUES
 ('31', 'Deep Current', 'poster_1.png', 'pg13', 'Rated PG-13 for peril', date('now', 'localtime', '-15 days'),
  118, 'Drama', 'Tidewater Films', 'A diver searches a sunken liner.', 'Ava Cole, Ben Ito', 1),
 ('32', 'Lighthouse Keeper', 'poster_2.png', 'g', 'Rated G', date('now', 'localtime', '-5 days'),
  95, 'Family', 'Bright Bay Studios', 'A keeper and his dog.', 'Lee Park', 1),
 ('33', 'Starboard Watch', 'poster_3.png', 'r', 'Rated R', date('now', 'localtime', '+20 days'),
  104, 'Thriller', 'Northgate Films', 'A night watch goes wrong.', 'Rui Sato', 0),
 ('34', 'Rock & Roll "Live"', 'poster_4.png', '', '', date('now', 'localtime', '-60 days'),
  88, 'Music', 'Pier Films', '<p>Concert <b>film</b>.</p>', 'The Tides', 0);

INSERT INTO Showtimes VALUES
 ('201', '31', date('now', 'localtime'), '15:00', ''), ('201', '34', date('now', 'localtime'), '21:30', ''),
 ('201', '31', date('now', 'localtime', '+1 day'), '20:15', '3D');

INSERT INTO TicketPrices VALUES ('201', 'Matinee', '$6.50', '$4.50', '$5.50'), ('201', 'Evening', '$8.00', '$5.00', '$7.00');
