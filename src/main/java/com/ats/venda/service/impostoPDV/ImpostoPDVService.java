package com.ats.venda.service.impostoPDV;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.itemestoque.Produto;

import java.util.List;

/**
 * Returns the point-of-sale tax lines for one product and client, as "KEY:value" strings.
 */
public interface ImpostoPDVService {
	
	/**
	 * Retorna os impostos do produto no formato "CHAVE:valor":
	 * aliquota e valor do IPI (somente se houver classificacao fiscal),
	 * cst, cfop, aliquota ICMS e base de calculo ICMS.
	*/
	public List<String> carregaImpostosProduto(Produto produto, Cliente cliente);

}
