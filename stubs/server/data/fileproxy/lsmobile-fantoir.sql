CREATE TABLE FANTOIR_COMMUNES (id INTEGER PRIMARY KEY, code_insee TEXT, dep_code TEXT, name_city TEXT, zip_code TEXT, standard_name TEXT, is_active INTEGER);
CREATE VIRTUAL TABLE CITIES_NAMES USING fts4(id, name);
CREATE TABLE FANTOIR_VOIES (id INTEGER PRIMARY KEY, zip_code TEXT, lbl_voie TEXT, standard_name TEXT, name_street TEXT);
INSERT INTO FANTOIR_COMMUNES VALUES (1, '75056', '75', 'Paris', '75001', 'paris', 1), (2, '13055', '13', 'Marseille', '13001', 'marseille', 1),
  (3, '64445', '64', 'Pau', '64000', 'pau', 1);
INSERT INTO CITIES_NAMES VALUES (1, 'paris'), (2, 'marseille'), (3, 'pau');
INSERT INTO FANTOIR_VOIES VALUES (1, '75001', 'RUE DE RIVOLI', 'RUE DE RIVOLI', 'rue de rivoli'), (2, '13001', 'LA CANEBIERE', 'LA CANEBIERE', 'la canebiere'),
  (3, '75001', 'RUE SAINT HONORE', 'RUE SAINT HONORE', 'rue saint honore'), (4, '13001', 'RUE DE ROME', 'RUE DE ROME', 'rue de rome'),
  (5, '64000', 'BOULEVARD DES PYRENEES', 'BOULEVARD DES PYRENEES', 'boulevard des pyrenees'), (6, '64000', 'RUE SERVIEZ', 'RUE SERVIEZ', 'rue serviez');
