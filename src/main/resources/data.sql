INSERT INTO empresa (nome, currenttimemillis)
    SELECT 'Empresa principal', 0 WHERE NOT EXISTS (SELECT 1 FROM empresa);

INSERT INTO filial (codigo, nome, idempresa, currenttimemillis)
    SELECT '1', 'Filial principal', MIN(id), 0 FROM empresa HAVING NOT EXISTS (SELECT 1 FROM filial);

INSERT INTO estado (codigo, nome, currenttimemillis)
    SELECT codigo, nome, 0 FROM (VALUES
        ('RO', 'Rondônia'), ('AC', 'Acre'), ('AM', 'Amazonas'), ('RR', 'Roraima'), ('PA', 'Pará'), ('AP', 'Amapá'),
        ('TO', 'Tocantins'), ('MA', 'Maranhão'), ('PI', 'Piauí'), ('CE', 'Ceará'), ('RN', 'Rio Grande do Norte'),
        ('PB', 'Paraíba'), ('PE', 'Pernambuco'), ('AL', 'Alagoas'), ('SE', 'Sergipe'), ('BA', 'Bahia'),
        ('MG', 'Minas Gerais'), ('ES', 'Espírito Santo'), ('RJ', 'Rio de Janeiro'), ('SP', 'São Paulo'),
        ('PR', 'Paraná'), ('SC', 'Santa Catarina'), ('RS', 'Rio Grande do Sul'), ('MS', 'Mato Grosso do Sul'),
        ('MT', 'Mato Grosso'), ('GO', 'Goiás'), ('DF', 'Distrito Federal')) AS uf (codigo, nome)
    WHERE NOT EXISTS (SELECT 1 FROM estado);
