<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
</head>
<body>
<p>Prezado(a) ${destinatario.nome!},</p>
<p>Segue em anexo o arquivo XML e o DANFE da Nota Fiscal Eletr&ocirc;nica n&ordm; ${documento.numero!}<#if documento.serie?has_content>, s&eacute;rie ${documento.serie}</#if><#if documento.dataEmissao??>, emitida em ${documento.dataEmissao?string("dd/MM/yyyy")}</#if>.</p>
<#if documento.notaFiscalEletronica?? && documento.notaFiscalEletronica.chaveAcesso?has_content>
<p>Chave de acesso: ${documento.notaFiscalEletronica.chaveAcesso}</p>
<p>A autenticidade da nota pode ser consultada no Portal Nacional da NF-e: http://www.nfe.fazenda.gov.br/portal</p>
</#if>
<p>Atenciosamente,<br>${remetente.nomeRemetente!}</p>
</body>
</html>
