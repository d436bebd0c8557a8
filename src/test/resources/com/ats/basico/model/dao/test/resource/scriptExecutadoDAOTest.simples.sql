-- Script simples: o último comando termina sem delimitador.
delete from AlvoTesteScript2
where id = 0;
delete from AlvoTesteScript2;
delete from AlvoTesteScript3
