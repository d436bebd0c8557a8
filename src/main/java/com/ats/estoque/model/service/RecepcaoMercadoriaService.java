/*
 * Single operation that receives goods for a list of ids.
 */
package com.ats.estoque.model.service;

import java.util.List;

public interface RecepcaoMercadoriaService {

	void realizaRecepcaoMercadoria(List<Long> ids);

}
