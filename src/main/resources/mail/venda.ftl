<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
</head>
<body>
<p>Prezado(a) ${destinatario.nome!},</p>
<p>Seguem os dados da venda n&ordm; ${documento.codigoPedido!}<#if documento.dataPedido??>, de ${documento.dataPedido?string("dd/MM/yyyy")}</#if>, no valor total de ${(documento.totalPedido!0)?string("0.00")}.</p>
<#if documento.itens?has_content>
<table>
<tr><th>Item</th><th>Quantidade</th><th>Pre&ccedil;o</th><th>Total</th></tr>
<#list documento.itens as item>
<tr><td>${(item.item.descricao)!}</td><td>${item.quantidade!}</td><td>${(item.preco!0)?string("0.00")}</td><td>${(item.totalItem!0)?string("0.00")}</td></tr>
</#list>
</table>
</#if>
<p>Atenciosamente,<br>${remetente.nomeRemetente!}</p>
</body>
</html>
