-- Jobs, videos and other apps (JobsTest, VideosTest, OtherAppsAndTermsTest, SupportTest); the filter row lets the Activities screen, where launchAt lands, load.
INSERT INTO ActivityFilters VALUES ('Norfolk', 'Fitness', 'fitness');

INSERT INTO JobDepartments VALUES ('Norfolk', 'Child Care'), ('Norfolk', 'Fitness'), ('Norfolk', 'Recreation'), ('Oceana', 'Library');

INSERT INTO Jobs VALUES
 ('1', 'Norfolk', 'Fitness', 'Lifeguard', 'Naval Station Norfolk, VA', date('now', 'localtime', '+14 days'), 'NF-25-0101',
  'Flexible', '$15.50 per hour', 'Open to the public', 'Not authorized', date('now', 'localtime', '-7 days'), '<p>Guards the pools.</p>'),
 ('2', 'Norfolk', 'Child Care', 'Child Care Assistant', 'Naval Station Norfolk, VA', date('now', 'localtime', '+10 days'), 'NF-25-0103',
  'Regular full time', '$17.25 per hour', 'Open to the public', 'Not authorized', date('now', 'localtime', '-5 days'), '<p>Cares for children.</p>');

INSERT INTO Videos VALUES
 (1, 'Welcome to MWR', 'https://www.youtube.com/embed/mwrWelcome01', 'video_1.png', date('now', 'localtime', '-2 days'), 'A short tour of the base.'),
 (2, 'Pool Safety', 'https://www.example.com/videos/pool-safety.mp4', 'video_2.png', date('now', 'localtime', '-9 days'), 'Rules of the pool.');

INSERT INTO OtherApps VALUES
 ('Navy Apps', 'Navy Lodge', 'https://www.example.com/apps/navy-lodge', 'app_1.png', '100000001', 'com.example.navylodge'),
 ('Navy Apps', 'Base Guide', 'https://www.example.com/apps/base-guide', 'app_2.png', '100000002', 'com.sollador.androidcommons'),
 ('Travel', 'Space A Travel', 'https://www.example.com/apps/space-a', 'app_3.png', '100000003', 'com.example.spacea');
