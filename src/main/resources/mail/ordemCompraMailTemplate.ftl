<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
</head>
<body>
<p>Prezado(a) ${destinatario.nome!},</p>
<p>Segue em anexo a ordem de compra ${(oc.codigo)!} de ${(oc.filial.nome)!}, emitida em ${(oc.dataEmissao?date)!}, no valor de ${(oc.valorOC)!}.</p>
<#if (oc.observacao)?has_content><p>${oc.observacao}</p></#if>
<p>Atenciosamente,<br>${remetente.nomeRemetente!}</p>
</body>
</html>
