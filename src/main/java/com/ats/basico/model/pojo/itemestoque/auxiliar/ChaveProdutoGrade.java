/*
 * Immutable key of a product id and a grade id, for hash-based maps and sets. Instances come only
 * from the two cria factories, and the second takes the ids from an Item and a RelacionamentoGrade
 * through PersistentUtil.nullOrId. equals compares both ids through NullUtil.equals, and hashCode
 * is fixed at construction.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;

public class ChaveProdutoGrade {

	private final Long  produtoId;
	private final Long  gradeId;
	private final int	hashCode;

	private ChaveProdutoGrade(final Long produtoId,
			final Long gradeId) {
		this.produtoId = produtoId;
		this.gradeId = gradeId;
		// Computed once, since both ids are final. The long result is cast to int, which keeps its
		// low 32 bits. If longNotNull passes non-null ids through unchanged, product 10 and grade
		// 3 give 10 * 31 + 3 = 313.
		this.hashCode = (int) ((NullUtil.longNotNull(produtoId) * 31) + NullUtil.longNotNull(gradeId));
	}

	public Long getProdutoId() {
		return produtoId;
	}

	public Long getGradeId() {
		return gradeId;
	}

	public static ChaveProdutoGrade cria(final Long produtoId,
			final Long gradeId) {
		return new ChaveProdutoGrade(produtoId, gradeId);
	}

	public static ChaveProdutoGrade cria(final Item produto,
			final RelacionamentoGrade grade) {
		return cria(PersistentUtil.nullOrId(produto), PersistentUtil.nullOrId(grade));
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if ((o instanceof ChaveProdutoGrade)
				&& NullUtil.equals(getProdutoId(), ((ChaveProdutoGrade) o).getProdutoId())
				&& NullUtil.equals(getGradeId(), ((ChaveProdutoGrade) o).getGradeId())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	@Override
	public String toString() {
		return MessageFormat.format("{0} {1}", getClass().getSimpleName(), JSONUtil.toJSON(this));
	}
}
