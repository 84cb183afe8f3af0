-- Programs, directory, downloads, installation links and the map (ProgramsTest, FindTest). Installation descriptions
-- 'Norfolk' and 'Oceana' (10_base.sql). Dining has no coordinates; Libraries is Oceana's only.
INSERT OR IGNORE INTO Programs (SectionID, Title) VALUES
    ('dining', 'Dining'), ('fitness', 'Fitness'), ('library', 'Libraries'), ('lodging', 'Lodging'), ('movies', 'Movies');

INSERT INTO ProgramsItems (ID, SectionID, Installation, Title, Category, Phone, Street, Address1, City, State, Zip,
        Hours, Description, Latitude, Longitude, Website, Images, NmpsID, Email) VALUES
    (1, 'fitness', 'Norfolk', 'Fitness Center', 'Gyms', NULL, '1721 Morris St', 'Building A-44', 'Norfolk', 'VA', '23511',
        '<p>Mon-Fri 5 AM - 9 PM</p>', '<p>Cardio and weight rooms.</p>', 36.9461, -76.3046, 'norfolk.mwr.example/fitness',
        'fitness_center_1.png;fitness_center_2.png', NULL, NULL),
    (2, 'fitness', 'Norfolk', 'Aquatic Center', NULL, '757-444-3500', NULL, NULL, NULL, NULL, NULL,
        NULL, NULL, 36.9501, -76.3001, NULL, NULL, NULL, NULL),
    (3, 'fitness', 'Oceana', 'Oceana Gym', 'Gyms', '757-433-2055', NULL, NULL, NULL, NULL, NULL,
        NULL, NULL, 36.8191, -76.0291, NULL, NULL, NULL, NULL),
    (5, 'dining', 'Norfolk', 'Bayside Galley', NULL, NULL, NULL, NULL, NULL, NULL, NULL,
        NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    (6, 'library', 'Oceana', 'Oceana Library', NULL, NULL, NULL, NULL, NULL, NULL, NULL,
        NULL, NULL, 36.8246, -76.0332, NULL, NULL, NULL, NULL),
    (7, 'movies', 'Norfolk', 'Base Theater', NULL, NULL, NULL, NULL, NULL, NULL, NULL,
        NULL, NULL, 36.9423, -76.3111, NULL, NULL, '101', NULL);

INSERT INTO ProgramsItems (ID, SectionID, Installation, Title, Phone, Street, City, State, Zip, Hours, Latitude, Longitude,
        RegistrationInfo, Classes, Services, HousingInfo, Features, Trips, Reservations, ReservationsPhone, Email, Feedback) VALUES
    (4, 'lodging', 'Norfolk,Oceana', 'Navy Lodge', '757-489-2656', '7811 Hampton Blvd', 'Norfolk', 'VA', '23505',
        '<p>Front desk open 24 hours</p>', 36.9311, -76.2891, '<p>Register at the desk.</p>', 'https://lodge.example/classes',
        '<p>Laundry</p>', 'https://lodge.example/housing', '<p>Kitchenettes</p>', 'https://lodge.example/trips',
        'https://lodge.example/reservations', '800-628-9466', 'lodge@mwr.example', 'https://lodge.example/feedback');

INSERT INTO ProgramPhoneNumber (ProgramID, PhoneNumber) VALUES (1, '757-444-2163'), (1, '757 444 2164');
INSERT INTO ProgramWebsite (ProgramID, URL) VALUES (4, 'https://lodge.example'), (4, 'https://lodge.example/deals');

-- The window is 10/1/2019: shown when it starts by then (or its start cannot be read) and is not off before it.
INSERT INTO ProgramDownload (ProgramID, Title, Filename, MediaItemID, EffectiveStart, DateOff) VALUES
    (4, 'Lodge Rates', 'lodge_rates.pdf', '9002', '09/01/2019 08:00:00', strftime('%m/%d/%Y 08:00:00', 'now', '+1 year')),
    (4, 'Missing Form', 'missing.pdf', '9004', 'soon', NULL),
    (4, 'Old Specials', 'lodge_specials_2017.pdf', '9003', '06/01/2017 08:00:00', '01/01/2018 08:00:00'),
    (4, 'Next Specials', 'lodge_specials_2017.pdf', '9005', '10/02/2019 08:00:00', NULL);

INSERT INTO GlobalContent (ID, Title, Link, Installation) VALUES
    (1, 'Norfolk Home', 'https://norfolk.navy.example/', 'Norfolk'),
    (2, 'Norfolk Housing', 'https://norfolk.navy.example/housing', 'Norfolk');
