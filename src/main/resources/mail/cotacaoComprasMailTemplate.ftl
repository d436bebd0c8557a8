<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
</head>
<body>
<p>Prezado(a) ${destinatario.nome!},</p>
<p>${(filial.nome)!} solicita a ${(fornecedor.nome)!} a cota&ccedil;&atilde;o de pre&ccedil;os dos itens abaixo (${data!}).</p>
<#if itens?has_content>
<table>
<tr><th>C&oacute;digo</th><th>Item</th><th>Quantidade</th></tr>
<#list itens as item>
<tr><td>${(item.item.codigo)!}</td><td>${(item.item.descricao)!}</td><td>${item.quantidade!}</td></tr>
</#list>
</table>
</#if>
<p>Informe os pre&ccedil;os em: <a href="${link!}">${link!}</a></p>
<p>Atenciosamente,<br>${remetente.nomeRemetente!}</p>
</body>
</html>
