<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
</head>
<body>
<p>Prezado(a) ${destinatario.nome!},</p>
<p>Informamos que a Nota Fiscal Eletr&ocirc;nica de Servi&ccedil;o n&ordm; ${documento.numero!}<#if documento.serie?has_content>, s&eacute;rie ${documento.serie}</#if><#if documento.dataEmissao??>, emitida em ${documento.dataEmissao?string("dd/MM/yyyy")}</#if> foi cancelada.</p>
<p>Atenciosamente,<br>${remetente.nomeRemetente!}</p>
</body>
</html>
