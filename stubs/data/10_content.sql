-- Stand-in for the content database that the app downloads (/checkDate, item "content.db") and reads through
-- util.DatabaseHelper with the query resources of src/main/res/values/queries.xml.
-- The content server stand-in runs stubs/data/*.sql in name order into one fresh SQLite file; the tables are
-- made by 01_tables.sql. Plain SQLite. Note: ProgramsItems.Images separates file names with ';'.

INSERT INTO Installations (ID, Title, Description, Enabled) VALUES
    ('1', 'Naval Station Norfolk', 'Norfolk', 1),
    ('2', 'NAS Oceana', 'Oceana', 1);

INSERT INTO Programs (SectionID, Title) VALUES
    ('dining', 'Dining'),
    ('fitness', 'Fitness'),
    ('library', 'Libraries'),
    ('lodging', 'Lodging'),
    ('movies', 'Movies');

INSERT INTO ProgramsItems (ID, SectionID, Installation, Title, Category, Phone, Street, Address1, Address2, City, State, Zip,
        Hours, Description, Latitude, Longitude, Website, Images, NmpsID, Email) VALUES
    (1, 'fitness', 'Norfolk', 'Fitness Center', 'Gyms', '757-444-2163', '1721 Morris St', 'Building A-44', NULL,
        'Norfolk', 'VA', '23511',
        '<p>Mon-Fri 5:00 AM - 9:00 PM<br/>Sat-Sun 8:00 AM - 6:00 PM</p>',
        '<p>Cardio and weight rooms, group exercise classes and personal training.</p>',
        36.9461, -76.3046, 'norfolk.mwr.example/fitness', 'fitness_center_1.png;fitness_center_2.png', NULL,
        'fitness.norfolk@mwr.example'),
    (2, 'movies', 'Norfolk', 'Norfolk Base Theater', 'Theaters', '757-444-7591', '1560 Bacon Ave', NULL, NULL,
        'Norfolk', 'VA', '23511',
        '<p>Shows Thu-Sun, doors open 30 minutes before the first show</p>',
        '<p>First-run movies for service members and their families.</p>',
        36.9423, -76.3111, NULL, 'base_theater.png', '101', NULL),
    (3, 'library', 'Oceana', 'Oceana Library', NULL, '757-433-2681 / 757-433-2682', '1896 Tomcat Blvd', NULL, NULL,
        'Virginia Beach', 'VA', '23460',
        '<p>Mon-Sat 9:00 AM - 7:00 PM</p>',
        '<p>Books, e-books, computers and a quiet study room.</p>',
        36.8246, -76.0332, 'https://oceana.mwr.example/library', 'oceana_library.png', NULL,
        'library.oceana@mwr.example'),
    (5, 'fitness', 'Oceana', 'Oceana Aquatic Center', 'Pools', '757-433-2055', '1000 Aquatic Way', NULL, NULL,
        'Virginia Beach', 'VA', '23460',
        '<p>Lap swim Mon-Fri 6:00 AM - 8:00 PM</p>',
        '<p>Indoor 50 meter pool with lap lanes and swim lessons.</p>',
        36.8191, -76.0291, NULL, NULL, NULL, NULL),
    (6, 'fitness', 'Norfolk', 'Norfolk Aquatic Center', 'Pools', '757-444-3500', '9600 Maryland Ave', NULL, NULL,
        'Norfolk', 'VA', '23511',
        '<p>Open swim Sat-Sun 10:00 AM - 5:00 PM</p>',
        '<p>Outdoor pool with lap lanes.</p>',
        36.9501, -76.3001, NULL, NULL, NULL, NULL),
    (7, 'dining', 'Norfolk', 'Bayside Galley', NULL, '757-444-1900', NULL, NULL, NULL,
        NULL, NULL, NULL,
        '<p>Breakfast 6:00 AM, lunch 11:00 AM, dinner 4:30 PM</p>',
        '<p>Galley for unaccompanied service members.</p>',
        NULL, NULL, NULL, NULL, NULL, NULL);

-- The item shared by both installations, with every secondary feature so that every button of the detail screen appears.
INSERT INTO ProgramsItems (ID, SectionID, Installation, Title, Category, Phone, Street, Address1, Address2, City, State, Zip,
        Hours, Description, Latitude, Longitude, Website, RegistrationInfo, Classes, Services, HousingInfo, Features,
        Trips, Reservations, ReservationsPhone, Images, NmpsID, Email, Feedback) VALUES
    (4, 'lodging', 'Norfolk,Oceana', 'Navy Lodge', NULL, '757-489-2656', '7811 Hampton Blvd', 'Building CD-1', 'Front desk',
        'Norfolk', 'VA', '23505',
        '<p>Front desk open 24 hours</p>',
        '<p>Hotel rooms and family suites for travelling service members.</p>',
        36.9311, -76.2891, NULL,
        '<p>Register at the front desk with a valid ID card.</p>',
        'https://lodge.mwr.example/classes',
        '<ul><li>Laundry</li><li>Shuttle</li><li>Wi-Fi</li></ul>',
        'https://lodge.mwr.example/housing',
        '<ul><li>Kitchenettes</li><li>Pet-friendly rooms</li></ul>',
        'https://lodge.mwr.example/trips',
        'https://lodge.mwr.example/reservations',
        '800-628-9466',
        'navy_lodge_1.png;navy_lodge_2.png', NULL,
        'lodge@mwr.example',
        'https://lodge.mwr.example/feedback');

INSERT INTO ProgramPhoneNumber (ProgramID, PhoneNumber) VALUES
    (1, '757-444-2163'),
    (4, '757-489-2656'),
    (4, '757 489 2657');

INSERT INTO ProgramWebsite (ProgramID, URL) VALUES
    (4, 'https://lodge.mwr.example'),
    (4, 'https://lodge.mwr.example/specials');

-- ProgramItemDownloadBuilder keeps a row only when EffectiveStart is not after 10/1/2019 and DateOff is not before it.
INSERT INTO ProgramDownload (ProgramID, Title, Filename, MediaItemID, EffectiveStart, DateOff) VALUES
    (1, 'Group Exercise Schedule', 'group_exercise.pdf', '9001', '09/01/2019 08:00:00', NULL),
    (4, 'Lodge Rate Sheet', 'lodge_rates.pdf', '9002', '09/01/2019 08:00:00',
        strftime('%m/%d/%Y 08:00:00', 'now', '+1 year')),
    (4, 'Summer 2017 Specials', 'lodge_specials_2017.pdf', '9003', '06/01/2017 08:00:00', '01/01/2018 08:00:00');

INSERT INTO GlobalContent (ID, Title, Link, Installation) VALUES
    (1, 'Naval Station Norfolk Home', 'https://norfolk.navy.example/', 'Norfolk'),
    (2, 'NAS Oceana Home', 'https://oceana.navy.example/', 'Oceana'),
    (3, 'Navy Region Mid-Atlantic', 'https://cnrma.navy.example/', NULL);
