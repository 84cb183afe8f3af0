-- The tables of the content database (stubs/data for the start; the tests bring their own rows).
-- The app's tables first (10_content.sql fills them), then the server-only ones (20_services.sql).

-- Installations (InstallationFinder / installationsQuery). Description is the LIKE key of the ...WithSettings
-- queries and the "installation" value the app sends to the web services. Enabled: NULL or 1 = selectable.
CREATE TABLE Installations (
    ID          TEXT PRIMARY KEY NOT NULL,
    Title       TEXT NOT NULL,
    Description TEXT NOT NULL,
    Enabled     INTEGER
);

-- Sections (categories). SectionID is the category key; Title is the label used when no category array exists.
CREATE TABLE Programs (
    SectionID TEXT PRIMARY KEY NOT NULL CHECK (SectionID <> ''),
    Title     TEXT NOT NULL
);

-- Program items. Installation holds the description(s) of the installation(s) the item belongs to.
-- Category is the sub-heading inside a section (NULL is listed as 'Other'). Latitude/Longitude NULL or 0: no map.
CREATE TABLE ProgramsItems (
    ID                INTEGER PRIMARY KEY,
    SectionID         TEXT NOT NULL REFERENCES Programs(SectionID),
    Installation      TEXT,
    Title             TEXT NOT NULL CHECK (Title <> ''),
    Category          TEXT,
    Phone             TEXT,
    Street            TEXT,
    Address1          TEXT,
    Address2          TEXT,
    City              TEXT,
    State             TEXT,
    Zip               TEXT,
    Hours             TEXT,
    Description       TEXT,
    Latitude          REAL,
    Longitude         REAL,
    Website           TEXT,
    RegistrationInfo  TEXT,
    Classes           TEXT,
    Services          TEXT,
    HousingInfo       TEXT,
    Features          TEXT,
    Trips             TEXT,
    Reservations      TEXT,
    ReservationsPhone TEXT,
    Images            TEXT,
    NmpsID            TEXT,
    Email             TEXT,
    Feedback          TEXT
);

CREATE TABLE ProgramPhoneNumber (
    ProgramID   INTEGER NOT NULL REFERENCES ProgramsItems(ID),
    PhoneNumber TEXT NOT NULL
);

CREATE TABLE ProgramWebsite (
    ProgramID INTEGER NOT NULL REFERENCES ProgramsItems(ID),
    URL       TEXT NOT NULL
);

-- Documents of an item, served at /download/{MediaItemID}/{ProgramID} from stubs/data/downloads/{Filename}.
-- EffectiveStart and DateOff are 'MM/dd/yyyy hh:mm:ss'.
CREATE TABLE ProgramDownload (
    ProgramID      INTEGER NOT NULL REFERENCES ProgramsItems(ID),
    Title          TEXT NOT NULL,
    Filename       TEXT NOT NULL,
    MediaItemID    TEXT NOT NULL,
    EffectiveStart TEXT,
    DateOff        TEXT
);

-- Installation links. Installation NULL: shown for every installation.
CREATE TABLE GlobalContent (
    ID           INTEGER PRIMARY KEY,
    Title        TEXT NOT NULL CHECK (Title <> ''),
    Link         TEXT NOT NULL,
    Installation TEXT
);

CREATE TABLE ContentUpdate (updatedOn TEXT NOT NULL);  -- 'YYYY-MM-DD HH:MM:SS', offered by /checkDate

CREATE TABLE Events (
    id TEXT PRIMARY KEY, installation TEXT NOT NULL, title TEXT NOT NULL,
    programId TEXT NOT NULL DEFAULT '', programTitle TEXT NOT NULL DEFAULT '',
    startDate TEXT NOT NULL, startTime TEXT NOT NULL DEFAULT '', endDate TEXT NOT NULL DEFAULT '', endTime TEXT NOT NULL DEFAULT '',
    description TEXT NOT NULL DEFAULT '', street TEXT NOT NULL DEFAULT '', address1 TEXT NOT NULL DEFAULT '',
    address2 TEXT NOT NULL DEFAULT '', city TEXT NOT NULL DEFAULT '', state TEXT NOT NULL DEFAULT '', zip TEXT NOT NULL DEFAULT ''
);

CREATE TABLE Activities (
    id TEXT PRIMARY KEY, installation TEXT NOT NULL, title TEXT NOT NULL,
    programId TEXT NOT NULL DEFAULT '', programTitle TEXT NOT NULL DEFAULT '',
    startDate TEXT NOT NULL, startTime TEXT NOT NULL DEFAULT '', endDate TEXT NOT NULL DEFAULT '', endTime TEXT NOT NULL DEFAULT '',
    description TEXT NOT NULL DEFAULT '', street TEXT NOT NULL DEFAULT '', address1 TEXT NOT NULL DEFAULT '',
    address2 TEXT NOT NULL DEFAULT '', city TEXT NOT NULL DEFAULT '', state TEXT NOT NULL DEFAULT '', zip TEXT NOT NULL DEFAULT '',
    sectionId TEXT NOT NULL, additionalCategory TEXT NOT NULL DEFAULT ''
);

CREATE TABLE ActivityFilters (installation TEXT NOT NULL, title TEXT NOT NULL, sectionId TEXT NOT NULL);

CREATE TABLE AnnouncementCategories (id TEXT PRIMARY KEY, installation TEXT NOT NULL, title TEXT NOT NULL);

CREATE TABLE Announcements (
    id TEXT PRIMARY KEY, categoryId TEXT NOT NULL REFERENCES AnnouncementCategories(id), title TEXT NOT NULL,
    shortDescription TEXT NOT NULL, description TEXT NOT NULL, createdOn TEXT NOT NULL, link TEXT NOT NULL DEFAULT ''
);

CREATE TABLE JobDepartments (installation TEXT NOT NULL, title TEXT NOT NULL);

CREATE TABLE Jobs (
    id TEXT PRIMARY KEY, installation TEXT NOT NULL, department TEXT NOT NULL, title TEXT NOT NULL, location TEXT NOT NULL,
    date TEXT NOT NULL, announcementNumber TEXT NOT NULL, positionStatus TEXT NOT NULL, salary TEXT NOT NULL,
    areasOfConsideration TEXT NOT NULL, relocationExpenses TEXT NOT NULL, openingDate TEXT NOT NULL, description TEXT NOT NULL
);

CREATE TABLE Videos (id INTEGER PRIMARY KEY, title TEXT NOT NULL, url TEXT NOT NULL, image TEXT NOT NULL, date TEXT NOT NULL, description TEXT NOT NULL);

CREATE TABLE OtherApps (category TEXT NOT NULL, title TEXT NOT NULL, link TEXT NOT NULL, image TEXT NOT NULL, apple_id TEXT NOT NULL, resource_name TEXT NOT NULL);

CREATE TABLE Theaters (id TEXT PRIMARY KEY, title TEXT NOT NULL);

CREATE TABLE Movies (
    id TEXT PRIMARY KEY, title TEXT NOT NULL, image TEXT NOT NULL, rating TEXT NOT NULL, ratingDescription TEXT NOT NULL,
    releaseDate TEXT NOT NULL, runningTime INTEGER NOT NULL, genre TEXT NOT NULL, studio TEXT NOT NULL, synopsis TEXT NOT NULL,
    "cast" TEXT NOT NULL, featured INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE Showtimes (theaterId TEXT NOT NULL REFERENCES Theaters(id), movieId TEXT NOT NULL REFERENCES Movies(id),
    showDate TEXT NOT NULL, showTime TEXT NOT NULL, type TEXT NOT NULL DEFAULT '');

CREATE TABLE TicketPrices (theaterId TEXT NOT NULL REFERENCES Theaters(id), title TEXT NOT NULL, adult TEXT NOT NULL, child TEXT NOT NULL, ad TEXT NOT NULL);

