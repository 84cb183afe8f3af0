-- Stands in for the content of the app's content server: the server-only tables that
-- stubs/server/contentserver/ContentServer answers from (the app itself never queries them).
-- Columns are named like the XML attributes they feed. Dates are stored as 'YYYY-MM-DD' and times
-- as 'HH:MM' (24 h); the server formats them into the app's formats. Dates are computed from today
-- so that the content stays current. `installation` is the installation description the app sends.

INSERT INTO ContentUpdate VALUES ('2025-01-06 08:30:00');

INSERT INTO Events (id, installation, title, programId, programTitle, startDate, startTime, endDate, endTime, description, street, address1, city, state, zip) VALUES
 ('1', 'Norfolk', 'Base 5K Fun Run', '1', 'Fitness Center', date('now', 'localtime'), '07:00', date('now', 'localtime'), '09:00',
  '<p>Run or walk the 5K loop around the base. Free T-shirt for the first 100 finishers.</p>', '', '', '', '', ''),
 ('2', 'Norfolk', 'Family Movie Night', '2', 'Norfolk Base Theater', date('now', 'localtime', '+1 day'), '18:30', date('now', 'localtime', '+1 day'), '21:00',
  '<p>Free popcorn and a family feature on the big screen.</p>', '', '', '', '', ''),
 ('3', 'Norfolk', 'Craft Fair', '', '', date('now', 'localtime', '+3 days'), '10:00', date('now', 'localtime', '+3 days'), '16:00',
  '<p>Local artists and crafters. See <a href="https://www.example.com/craftfair">the vendor list</a>.</p>', '1530 Gilbert St', 'Building A-50', 'Norfolk', 'VA', '23511'),
 ('4', 'Norfolk', 'Holiday Closure', '', '', date('now', 'localtime', '+5 days'), '', date('now', 'localtime', '+5 days'), '',
  '<p>All MWR facilities are closed.</p>', '', '', '', '', ''),
 ('5', 'Oceana', 'Story Time', '3', 'Oceana Library', date('now', 'localtime', '+2 days'), '10:00', date('now', 'localtime', '+2 days'), '11:00',
  '<p>Stories and crafts for children ages 3 to 6.</p>', '', '', '', '', '');

-- Activities: the event columns plus the section they belong to and further sections (comma-separated).
INSERT INTO Activities (id, installation, title, programId, programTitle, startDate, startTime, endDate, endTime, description, street, city, state, zip, sectionId, additionalCategory) VALUES
 ('11', 'Norfolk', 'Spin Class', '1', 'Fitness Center', date('now', 'localtime'), '06:00', date('now', 'localtime'), '07:00',
  '<p>45 minutes of indoor cycling. Bring a towel.</p>', '', '', '', '', 'fitness', ''),
 ('12', 'Norfolk', 'Teen Bowling Night', '', '', date('now', 'localtime', '+1 day'), '19:00', date('now', 'localtime', '+1 day'), '21:00',
  '<p>Two games and shoe rental for teens 13 to 18.</p>', '9500 Maryland Ave', 'Norfolk', 'VA', '23511', 'youth', 'recreation'),
 ('13', 'Norfolk', 'Yoga in the Park', '1', 'Fitness Center', date('now', 'localtime', '+2 days'), '08:00', date('now', 'localtime', '+2 days'), '09:00',
  '<p>All levels welcome. Mats provided.</p>', '', '', '', '', 'fitness', 'recreation'),
 ('14', 'Norfolk', 'Kayak Trip', '', '', date('now', 'localtime', '+4 days'), '09:00', date('now', 'localtime', '+4 days'), '15:00',
  '<p>A guided paddle on the Lafayette River. Registration required.</p>', '1 Boat Ramp Rd', 'Norfolk', 'VA', '23505', 'recreation', ''),
 ('21', 'Oceana', 'Lap Swim', '', '', date('now', 'localtime'), '11:00', date('now', 'localtime'), '13:00',
  '<p>Open lanes at the indoor pool.</p>', '1750 Tomcat Blvd', 'Virginia Beach', 'VA', '23460', 'fitness', ''),
 ('22', 'Oceana', 'Book Club', '3', 'Oceana Library', date('now', 'localtime', '+3 days'), '18:00', date('now', 'localtime', '+3 days'), '19:30',
  '<p>This month: a sea story of your choice.</p>', '', '', '', '', 'library', '');

-- The activity sections an installation offers as filters.
INSERT INTO ActivityFilters VALUES
 ('Norfolk', 'Fitness', 'fitness'), ('Norfolk', 'Recreation', 'recreation'), ('Norfolk', 'Youth Programs', 'youth'),
 ('Oceana', 'Fitness', 'fitness'), ('Oceana', 'Library', 'library');

INSERT INTO AnnouncementCategories VALUES ('1', 'Norfolk', 'Base News'), ('2', 'Norfolk', 'Facility Closures'), ('3', 'Oceana', 'Base News');

-- createdOn is a date; link (when not empty) is a page the app opens instead of the description.
INSERT INTO Announcements VALUES
 ('1', '1', 'New Fitness Center Hours', 'The Fitness Center now opens at <b>5 AM</b>.',
  '<p>Starting this week the Fitness Center opens at 5 AM on weekdays and 7 AM on weekends.</p>', date('now', 'localtime', '-1 day'), ''),
 ('2', '1', 'Youth Camp Registration', 'Registration for the next youth camp is open.',
  '<p>Sign up at the Youth Center front desk.</p>', date('now', 'localtime', '-3 days'), 'https://www.example.com/youth-camp'),
 ('3', '2', 'Pool Closed for Maintenance', 'The indoor pool is closed this weekend.',
  '<p>The indoor pool is closed Saturday and Sunday for maintenance.</p>', date('now', 'localtime', '-2 days'), ''),
 ('4', '3', 'Library Extends Hours', 'The library is open until 8 PM on Thursdays.',
  '<p>The Oceana Library is now open until 8 PM on Thursdays.</p>', date('now', 'localtime', '-1 day'), '');

INSERT INTO JobDepartments VALUES
 ('Norfolk', 'Child and Youth Programs'), ('Norfolk', 'Fitness'), ('Norfolk', 'Food and Beverage'), ('Oceana', 'Library');

-- date is the closing date; openingDate the day the posting opened.
INSERT INTO Jobs VALUES
 ('1', 'Norfolk', 'Fitness', 'Lifeguard', 'Naval Station Norfolk, VA', date('now', 'localtime', '+14 days'), 'NF-25-0101',
  'Flexible', '$15.50 per hour', 'Open to the public', 'Not authorized', date('now', 'localtime', '-7 days'),
  '<p>Guards the indoor and outdoor pools. Current lifeguard certification required.</p>'),
 ('2', 'Norfolk', 'Fitness', 'Fitness Instructor', 'Naval Station Norfolk, VA', date('now', 'localtime', '+21 days'), 'NF-25-0102',
  'Regular part time', '$18.00 per hour', 'Open to the public', 'Not authorized', date('now', 'localtime', '-3 days'),
  '<p>Leads group exercise classes.</p>'),
 ('3', 'Norfolk', 'Child and Youth Programs', 'Child Development Program Assistant', 'Naval Station Norfolk, VA',
  date('now', 'localtime', '+10 days'), 'NF-25-0103', 'Regular full time', '$17.25 per hour', 'Open to the public',
  'Not authorized', date('now', 'localtime', '-5 days'), '<p>Cares for children aged 6 weeks to 5 years.</p>'),
 ('4', 'Oceana', 'Library', 'Library Technician', 'NAS Oceana, VA', date('now', 'localtime', '+30 days'), 'NF-25-0201',
  'Regular full time', '$19.10 per hour', 'Current federal employees', 'Not authorized', date('now', 'localtime', '-1 day'),
  '<p>Circulation desk and programs for patrons.</p>');

-- url: YouTube-style, the last path segment is the video id; image: a file in movie_images; date: day added.
INSERT INTO Videos VALUES
 (1, 'Welcome to MWR', 'https://www.youtube.com/embed/mwrWelcome01', 'video_1.png', date('now', 'localtime', '-2 days'),
  'A short tour of the programs and facilities on base.'),
 (2, 'Fitness Center Tour', 'https://www.youtube.com/embed/fitTour0002', 'video_2.png', date('now', 'localtime', '-9 days'),
  'Equipment, classes and hours of the Fitness Center.');

-- image: a file in movie_images; resource_name: the Android package.
INSERT INTO OtherApps VALUES
 ('Navy Apps', 'Navy Lodge', 'https://www.example.com/apps/navy-lodge', 'app_1.png', '100000001', 'com.example.navylodge'),
 ('Navy Apps', 'Base Guide', 'https://www.example.com/apps/base-guide', 'app_2.png', '100000002', 'com.sollador.androidcommons'),
 ('Travel', 'Space A Travel', 'https://www.example.com/apps/space-a', 'app_3.png', '100000003', 'com.example.spacea');

INSERT INTO Theaters VALUES ('101', 'Norfolk Base Theater');

-- rating: g, pg, pg13 or r; releaseDate a date; runningTime in minutes; image: a file in movie_images.
INSERT INTO Movies VALUES
 ('1', 'The Long Patrol', 'poster_1.png', 'pg13', 'Rated PG-13 for sequences of action and brief language', date('now', 'localtime', '-20 days'),
  124, 'Action', 'Harborlight Pictures', 'A submarine crew races a storm to bring its damaged boat home.', 'Dana Reyes, Marcus Hale, June Park', 1),
 ('2', 'Harbor Pups', 'poster_2.png', 'g', 'Rated G', date('now', 'localtime', '-10 days'),
  92, 'Family', 'Bright Bay Studios', 'Three puppies find their way across a busy port.', 'Sam Ortiz, Lily Chen', 1),
 ('3', 'Midnight Convoy', 'poster_3.png', 'r', 'Rated R for violence and language', date('now', 'localtime', '-30 days'),
  110, 'Thriller', 'Northgate Films', 'A convoy driver uncovers a smuggling ring.', 'Victor Lane, Ana Ruiz', 0),
 ('4', 'Skyward', 'poster_4.png', 'pg', 'Rated PG for mild peril', date('now', 'localtime', '+12 days'),
  101, 'Animation', 'Bright Bay Studios', 'A young pilot builds a plane to find her missing grandfather.', 'Mia Grant, Theo Banks', 1);

-- showTime 'HH:MM' (24 h); type e.g. '3D' or empty.
INSERT INTO Showtimes VALUES
 ('101', '2', date('now', 'localtime'), '14:00', ''), ('101', '1', date('now', 'localtime'), '19:30', ''),
 ('101', '2', date('now', 'localtime', '+1 day'), '13:00', ''), ('101', '1', date('now', 'localtime', '+1 day'), '16:00', '3D'),
 ('101', '3', date('now', 'localtime', '+1 day'), '21:00', ''),
 ('101', '1', date('now', 'localtime', '+2 days'), '19:00', ''), ('101', '3', date('now', 'localtime', '+3 days'), '20:00', '');

INSERT INTO TicketPrices VALUES
 ('101', 'Matinee', '$5.00', '$3.00', '$4.00'), ('101', 'Evening', '$7.00', '$4.00', '$6.00'), ('101', '3D', '$9.00', '$6.00', '$8.00');
