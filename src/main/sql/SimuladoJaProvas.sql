-- Banco de questões de exemplo (assets/databases/SimuladoJaProvas.db), aberto por
-- models.da._ServidorDadosDa. O build cria o banco com: sqlite3 SimuladoJaProvas.db < SimuladoJaProvas.sql
-- Esquema: as tabelas e colunas que ProvaQuestaoDa e InstalacaoDa consultam.
-- prova.nivel guarda a chave do nível (array simulado_filtro_nivel_tipos_chave);
-- questao.resposta guarda o id da alternativa certa; questao.conteudo nulo = questão sem conteúdo;
-- questao.ativa = 1 para as questões em uso (0: anulada ou inativa).

-- A versão do banco é a DATABASE_VERSION de _ServidorDadosDa.
PRAGMA user_version = 3;

CREATE TABLE versao (versao INTEGER NOT NULL);
CREATE TABLE banca (id INTEGER PRIMARY KEY, sigla TEXT NOT NULL, nome TEXT, nome_order TEXT);
CREATE TABLE orgao (id INTEGER PRIMARY KEY, sigla TEXT NOT NULL, nome TEXT, nome_order TEXT);
CREATE TABLE cargo (id INTEGER PRIMARY KEY, nome TEXT NOT NULL, nome_order TEXT);
CREATE TABLE prova_tipo (id INTEGER PRIMARY KEY, nome TEXT NOT NULL);
CREATE TABLE prova (id INTEGER PRIMARY KEY, nivel TEXT NOT NULL, banca INTEGER REFERENCES banca(id),
    orgao INTEGER REFERENCES orgao(id), cargo INTEGER REFERENCES cargo(id), ano INTEGER NOT NULL,
    semestre TEXT, informacoes TEXT);
CREATE TABLE materia (id INTEGER PRIMARY KEY, nome TEXT NOT NULL, nome_order TEXT);
CREATE TABLE materia_conteudo (id INTEGER PRIMARY KEY, materia INTEGER NOT NULL REFERENCES materia(id),
    nome TEXT NOT NULL, nome_order TEXT);
CREATE TABLE questao (id INTEGER PRIMARY KEY, prova INTEGER NOT NULL REFERENCES prova(id),
    prova_tipo INTEGER REFERENCES prova_tipo(id), materia INTEGER NOT NULL REFERENCES materia(id),
    conteudo INTEGER REFERENCES materia_conteudo(id), numero TEXT, ativa INTEGER NOT NULL DEFAULT 1,
    resposta INTEGER, enumeracao TEXT);
CREATE TABLE questao_enunciado (id INTEGER PRIMARY KEY, questao INTEGER NOT NULL REFERENCES questao(id),
    sequencia INTEGER NOT NULL, texto TEXT, imagem TEXT);
CREATE TABLE questao_alternativa (id INTEGER PRIMARY KEY, questao INTEGER NOT NULL REFERENCES questao(id),
    sequencia INTEGER NOT NULL);
CREATE TABLE questao_alternativa_trecho (id INTEGER PRIMARY KEY,
    alternativa INTEGER NOT NULL REFERENCES questao_alternativa(id), sequencia INTEGER NOT NULL,
    texto TEXT, imagem TEXT);
CREATE INDEX questao_prova_idx ON questao (prova);
CREATE INDEX questao_materia_idx ON questao (materia);
CREATE INDEX questao_enunciado_questao_idx ON questao_enunciado (questao);
CREATE INDEX questao_alternativa_questao_idx ON questao_alternativa (questao);
CREATE INDEX questao_alternativa_trecho_alternativa_idx ON questao_alternativa_trecho (alternativa);

BEGIN TRANSACTION;

INSERT INTO versao (versao) VALUES (3);

INSERT INTO banca (id, sigla, nome, nome_order) VALUES
    (1, 'BEA', 'Banca Examinadora Alfa', 'banca examinadora alfa'),
    (2, 'BEB', 'Banca Examinadora Beta', 'banca examinadora beta');

INSERT INTO orgao (id, sigla, nome, nome_order) VALUES
    (1, 'PMX', 'Prefeitura Municipal de Exemplo', 'prefeitura municipal de exemplo'),
    (2, 'TRX', 'Tribunal Regional de Exemplo', 'tribunal regional de exemplo');

INSERT INTO cargo (id, nome, nome_order) VALUES
    (1, 'Assistente Administrativo', 'assistente administrativo'),
    (2, 'Analista Judiciário', 'analista judiciario');

INSERT INTO prova_tipo (id, nome) VALUES
    (1, 'Tipo 1'),
    (2, 'Tipo 2');

-- Níveis MEDIO e SUPERIOR; anos 2017 e 2018.
INSERT INTO prova (id, nivel, banca, orgao, cargo, ano, semestre, informacoes) VALUES
    (1, 'MEDIO', 1, 1, 1, 2017, '', 'Prova de exemplo'),
    (2, 'SUPERIOR', 2, 2, 2, 2018, '2º semestre', 'Prova de exemplo'),
    (3, 'MEDIO', 2, 1, 1, 2018, '', 'Prova de exemplo');

INSERT INTO materia (id, nome, nome_order) VALUES
    (1, 'Língua Portuguesa', 'lingua portuguesa'),
    (2, 'Matemática', 'matematica'),
    (3, 'Noções de Informática', 'nocoes de informatica');

-- Noções de Informática não tem conteúdos: as suas questões têm conteudo nulo.
INSERT INTO materia_conteudo (id, materia, nome, nome_order) VALUES
    (1, 1, 'Ortografia', 'ortografia'),
    (2, 1, 'Concordância', 'concordancia'),
    (3, 2, 'Porcentagem', 'porcentagem'),
    (4, 2, 'Frações', 'fracoes');

-- Questões: resposta = id da alternativa certa; a questão 14 está anulada (ativa = 0).
INSERT INTO questao (id, prova, prova_tipo, materia, conteudo, numero, ativa, resposta, enumeracao) VALUES
    (1, 1, 1, 1, 1, '1', 1, 11, 'Letras'),
    (2, 1, 1, 1, 2, '2', 1, 24, 'Letras'),
    (3, 1, 1, 2, 3, '3', 1, 32, 'Letras'),
    (4, 1, 1, 2, 4, '4', 1, 42, 'Letras'),
    (5, 1, 1, 3, NULL, '5', 1, 53, 'Letras'),
    (6, 2, 2, 1, 1, '11', 1, 62, 'Letras'),
    (7, 2, 2, 1, 2, '12', 1, 72, 'Letras'),
    (8, 2, 2, 2, 3, '13', 1, 83, 'Letras'),
    (9, 2, 2, 2, 4, '14', 1, 91, 'Letras'),
    (10, 2, 2, 3, NULL, '15', 1, 101, 'CertoErrado'),
    (11, 3, 1, 1, 1, '21', 1, 112, 'Letras'),
    (12, 3, 1, 2, 4, '22', 1, 123, 'Letras'),
    (13, 3, 1, 3, NULL, '23', 1, 131, 'CertoErrado'),
    (14, 3, 1, 2, 3, '24', 0, 141, 'Letras');

INSERT INTO questao_enunciado (id, questao, sequencia, texto, imagem) VALUES
    (1, 1, 1, 'Assinale a alternativa em que todas as palavras estão grafadas corretamente.', NULL),
    (2, 2, 1, 'Assinale a frase em que a concordância verbal está correta.', NULL),
    (3, 3, 1, 'Um produto de R$ 200,00 teve desconto de 15%. Qual o preço final?', NULL),
    (4, 4, 1, 'Quanto é 3/4 de 120?', NULL),
    (5, 5, 1, 'Qual tecla de atalho copia o texto selecionado na maioria dos editores?', NULL),
    (6, 6, 1, 'Assinale a palavra acentuada corretamente.', NULL),
    (7, 7, 1, 'Em "Os candidatos ___ bem preparados", a forma correta é:', NULL),
    (8, 8, 1, 'Um salário de R$ 2.000,00 foi reajustado em 10%. Qual o novo valor?', NULL),
    (9, 9, 1, 'Qual fração é equivalente a 2/3?', NULL),
    (10, 10, 1, 'Uma planilha eletrônica organiza os dados em linhas e colunas.', NULL),
    (11, 11, 1, 'Assinale a alternativa que completa corretamente: "Ele agiu com ___."', NULL),
    (12, 12, 1, 'Quanto é 1/2 + 1/4?', NULL),
    (13, 13, 1, 'O correio eletrônico permite enviar arquivos anexos às mensagens.', NULL),
    (14, 14, 1, '(Anulada) Quanto é 10% de 50?', NULL);

-- Alternativa: id = questão * 10 + sequência; um trecho de texto por alternativa, de mesmo id.
INSERT INTO questao_alternativa (id, questao, sequencia) VALUES
    (11, 1, 1),
    (12, 1, 2),
    (13, 1, 3),
    (14, 1, 4),
    (21, 2, 1),
    (22, 2, 2),
    (23, 2, 3),
    (24, 2, 4),
    (31, 3, 1),
    (32, 3, 2),
    (33, 3, 3),
    (34, 3, 4),
    (41, 4, 1),
    (42, 4, 2),
    (43, 4, 3),
    (44, 4, 4),
    (51, 5, 1),
    (52, 5, 2),
    (53, 5, 3),
    (54, 5, 4),
    (61, 6, 1),
    (62, 6, 2),
    (63, 6, 3),
    (64, 6, 4),
    (71, 7, 1),
    (72, 7, 2),
    (73, 7, 3),
    (74, 7, 4),
    (81, 8, 1),
    (82, 8, 2),
    (83, 8, 3),
    (84, 8, 4),
    (91, 9, 1),
    (92, 9, 2),
    (93, 9, 3),
    (94, 9, 4),
    (101, 10, 1),
    (102, 10, 2),
    (111, 11, 1),
    (112, 11, 2),
    (113, 11, 3),
    (114, 11, 4),
    (121, 12, 1),
    (122, 12, 2),
    (123, 12, 3),
    (124, 12, 4),
    (131, 13, 1),
    (132, 13, 2),
    (141, 14, 1),
    (142, 14, 2),
    (143, 14, 3),
    (144, 14, 4);

INSERT INTO questao_alternativa_trecho (id, alternativa, sequencia, texto, imagem) VALUES
    (11, 11, 1, 'exceção, privilégio, paralisar', NULL),
    (12, 12, 1, 'excessão, previlégio, paralizar', NULL),
    (13, 13, 1, 'exceção, previlégio, paralizar', NULL),
    (14, 14, 1, 'excessão, privilégio, paralisar', NULL),
    (21, 21, 1, 'Fazem dois anos que ele partiu.', NULL),
    (22, 22, 1, 'Houveram muitos problemas na obra.', NULL),
    (23, 23, 1, 'Haviam poucas vagas no concurso.', NULL),
    (24, 24, 1, 'Existem muitas dúvidas sobre o edital.', NULL),
    (31, 31, 1, 'R$ 185,00', NULL),
    (32, 32, 1, 'R$ 170,00', NULL),
    (33, 33, 1, 'R$ 175,00', NULL),
    (34, 34, 1, 'R$ 160,00', NULL),
    (41, 41, 1, '80', NULL),
    (42, 42, 1, '90', NULL),
    (43, 43, 1, '100', NULL),
    (44, 44, 1, '60', NULL),
    (51, 51, 1, 'Ctrl + V', NULL),
    (52, 52, 1, 'Ctrl + X', NULL),
    (53, 53, 1, 'Ctrl + C', NULL),
    (54, 54, 1, 'Ctrl + Z', NULL),
    (61, 61, 1, 'ídeia', NULL),
    (62, 62, 1, 'herói', NULL),
    (63, 63, 1, 'juíz', NULL),
    (64, 64, 1, 'rúim', NULL),
    (71, 71, 1, 'estava', NULL),
    (72, 72, 1, 'estavam', NULL),
    (73, 73, 1, 'esteve', NULL),
    (74, 74, 1, 'estivera', NULL),
    (81, 81, 1, 'R$ 2.100,00', NULL),
    (82, 82, 1, 'R$ 2.010,00', NULL),
    (83, 83, 1, 'R$ 2.200,00', NULL),
    (84, 84, 1, 'R$ 2.020,00', NULL),
    (91, 91, 1, '4/6', NULL),
    (92, 92, 1, '3/4', NULL),
    (93, 93, 1, '6/8', NULL),
    (94, 94, 1, '5/9', NULL),
    (101, 101, 1, 'Certo', NULL),
    (102, 102, 1, 'Errado', NULL),
    (111, 111, 1, 'descrição', NULL),
    (112, 112, 1, 'discrição', NULL),
    (113, 113, 1, 'discreção', NULL),
    (114, 114, 1, 'descreção', NULL),
    (121, 121, 1, '2/6', NULL),
    (122, 122, 1, '1/8', NULL),
    (123, 123, 1, '3/4', NULL),
    (124, 124, 1, '2/4', NULL),
    (131, 131, 1, 'Certo', NULL),
    (132, 132, 1, 'Errado', NULL),
    (141, 141, 1, '5', NULL),
    (142, 142, 1, '10', NULL),
    (143, 143, 1, '15', NULL),
    (144, 144, 1, '50', NULL);

COMMIT;
