-- Rows of the navigation tests: the hours that the query element of raw/navigation (hoursQuery) lists.
INSERT INTO Programs (SectionID, Title) VALUES ('fitness', 'Fitness');

INSERT INTO ProgramsItems (ID, SectionID, Installation, Title, Hours) VALUES
    (1, 'fitness', 'Norfolk', 'Fitness Center',
        '<p>Mon-Fri 5:00 AM - 9:00 PM</p><img src="https://www.content-host.example/_uploads/images/gym.png"/>'),
    (2, 'fitness', 'Oceana', 'Aquatic Center', '<p>Sat-Sun 10:00 AM - 5:00 PM</p>'),
    (3, 'fitness', 'Norfolk', 'Boxing Gym', NULL);
