<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
</head>
<body>
<p>Prezado(a) ${destinatario.nome!},</p>
<p>Segue em anexo a Carta de Corre&ccedil;&atilde;o Eletr&ocirc;nica da Nota Fiscal Eletr&ocirc;nica n&ordm; ${documento.numero!}<#if documento.serie?has_content>, s&eacute;rie ${documento.serie}</#if><#if documento.dataEmissao??>, emitida em ${documento.dataEmissao?string("dd/MM/yyyy")}</#if>.</p>
<p>Corre&ccedil;&atilde;o: ${correcao!}</p>
<p>Atenciosamente,<br>${remetente.nomeRemetente!}</p>
</body>
</html>
