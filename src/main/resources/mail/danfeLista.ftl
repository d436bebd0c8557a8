<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
</head>
<body>
<p>Prezado(a) ${destinatario.nome!},</p>
<p>Seguem em anexo os arquivos das Notas Fiscais Eletr&ocirc;nicas.</p>
<p>Atenciosamente,<br>${remetente.nomeRemetente!}</p>
</body>
</html>
