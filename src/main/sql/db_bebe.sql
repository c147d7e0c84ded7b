-- base de dados inicial da app (assets/databases/db_bebe), feita na build com: sqlite3 db_bebe < db_bebe.sql
-- as tabelas de conteudos (mes, conteudo, distritos, cidades, categorias, produtos) sao substituidas pelo update (ReplaceDb)
-- as tabelas do utilizador (notas, consultas, aleitamento, crescimento, fotos) comecam vazias

PRAGMA user_version = 1;

CREATE TABLE mes (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	titulo TEXT,
	texto TEXT,
	mes INTEGER,
	imagem TEXT
);

CREATE TABLE notas (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	titulo TEXT,
	texto TEXT,
	foto TEXT,
	data INTEGER
);

CREATE TABLE consultas (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	local TEXT,
	tipo INTEGER,
	duvidas TEXT,
	timestamp INTEGER,
	aviso INTEGER
);

CREATE TABLE aleitamento (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	data INTEGER,
	tipo_registo INTEGER,
	ultimo_usado INTEGER,
	tempo_atual INTEGER,
	tempo_pausa INTEGER,
	quantidade_biberao INTEGER,
	notas TEXT
);

CREATE TABLE conteudo (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	tipo TEXT,
	titulo TEXT,
	texto TEXT
);

CREATE TABLE cidades (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	district TEXT,
	municipalitycode TEXT,
	municipality TEXT
);

CREATE TABLE distritos (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	districtcode INTEGER,
	district TEXT
);

CREATE TABLE categorias (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	titulo TEXT,
	titulo_curto TEXT,
	cor TEXT,
	imagem TEXT
);

CREATE TABLE produtos (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	categoriaid INTEGER,
	titulo TEXT,
	texto TEXT,
	resumo TEXT,
	imagem TEXT
);

CREATE TABLE fotos (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	semana INTEGER,
	foto TEXT
);

CREATE TABLE crescimento (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	data INTEGER,
	comprimento TEXT,
	peso TEXT,
	perimetro TEXT
);

-- conteudos: tipo = Conteudo.TIPO_AJUDA ("1") e Conteudo.TIPO_SOMOS ("2")
INSERT INTO conteudo (tipo, titulo, texto) VALUES ('1', 'Ajuda', '<h3>Como usar a app</h3><p>Escolha uma das secções no ecrã inicial: Informações, Álbum, Crescimento, Aleitamento, Notas, Consultas e Farmácias.</p><p>Nas Definições pode alterar os dados do bebé e dos pais.</p>');
INSERT INTO conteudo (tipo, titulo, texto) VALUES ('2', 'Quem somos', '<h3>O meu bebé</h3><p>Uma app para acompanhar o primeiro ano do seu bebé, mês a mês.</p>');

INSERT INTO mes (_id, titulo, texto, mes, imagem) VALUES (1, 'O primeiro mês', '<p>O bebé dorme a maior parte do dia e acorda para mamar.</p><p>O teste do pezinho faz-se entre o 4.º e o 7.º dia de vida.</p>', 1, 'http://ws.bebe-backend.example/bobebe/imagens/mes1.png');
INSERT INTO mes (_id, titulo, texto, mes, imagem) VALUES (2, 'O segundo mês', '<p>Surgem os primeiros sorrisos e o bebé segue os objetos com o olhar.</p><p>Aos 2 meses há vacinas.</p>', 2, 'http://ws.bebe-backend.example/bobebe/imagens/mes2.png');
INSERT INTO mes (_id, titulo, texto, mes, imagem) VALUES (3, 'O terceiro mês', '<p>O bebé já segura a cabeça e descobre as mãos.</p>', 3, 'http://ws.bebe-backend.example/bobebe/imagens/mes3.png');

INSERT INTO distritos (districtcode, district) VALUES (6, 'Coimbra');
INSERT INTO distritos (districtcode, district) VALUES (11, 'Lisboa');
INSERT INTO distritos (districtcode, district) VALUES (13, 'Porto');

INSERT INTO cidades (district, municipalitycode, municipality) VALUES ('06', '0603', 'Coimbra');
INSERT INTO cidades (district, municipalitycode, municipality) VALUES ('06', '0605', 'Figueira da Foz');
INSERT INTO cidades (district, municipalitycode, municipality) VALUES ('11', '1106', 'Lisboa');
INSERT INTO cidades (district, municipalitycode, municipality) VALUES ('11', '1111', 'Sintra');
INSERT INTO cidades (district, municipalitycode, municipality) VALUES ('13', '1312', 'Porto');
INSERT INTO cidades (district, municipalitycode, municipality) VALUES ('13', '1317', 'Vila Nova de Gaia');

INSERT INTO categorias (_id, titulo, titulo_curto, cor, imagem) VALUES (1, 'Higiene do bebé', 'Higiene', '#6CB4E4', 'http://ws.bebe-backend.example/bobebe/imagens/cat1.png');

INSERT INTO produtos (_id, categoriaid, titulo, texto, resumo, imagem) VALUES (1, 1, 'Gel de banho suave', '<p>Gel de banho sem sabão para a pele delicada do bebé.</p>', 'Banho sem lágrimas', 'http://ws.bebe-backend.example/bobebe/imagens/prod1.png');
