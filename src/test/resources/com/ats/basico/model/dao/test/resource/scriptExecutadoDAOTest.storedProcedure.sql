-- Procedure com ";" no corpo: o delimitador muda para $$ enquanto ela é criada.
DELIMITER $$
CREATE PROCEDURE procedure_test()
BEGIN
	delete from AlvoTesteScript3 where id = 0;
END$$
DELIMITER ;
delete from AlvoTesteScript2;
