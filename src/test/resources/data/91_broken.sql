-- Content without the program items table: the integrity check must refuse it.
DROP TABLE ProgramsItems;
