/*
 * Records which EFD record types may sit directly under which in a fixed static table, and uses
 * that table to link a flat sequence of records into a tree. filhos and isFilhoDe answer one-level
 * questions from the table, and atualizaArvore walks the records with a stack of open ancestors,
 * asking isFilhoDe for each record's parent. Records must come in file order, each parent before
 * its children, because a record can only attach to one still on the stack.
 */
package com.ats.efd.util;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;

import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class HierarquiaEFD {
	
	/**
	 * Built once when the class loads, and no method here modifies it. Only types that have
	 * children are keys; a leaf such as 0005 or C171 is absent, so a lookup returns null for it.
	 * Only direct children are listed: 0000 holds the opening and closing record of each block
	 * (0001/0990, C001/C990 and so on up to 9001/9990), and deeper levels sit under their own
	 * parent, for example C171 under C170, which is itself under C100.
	 */
	private static final Map<TipoRegistroEFD, Set<TipoRegistroEFD>> PAI_FILHOS = new MapBuilder()
		
		.put(TipoRegistroEFD.REGISTRO_0000, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_0001, TipoRegistroEFD.REGISTRO_0990,
				TipoRegistroEFD.REGISTRO_C001, TipoRegistroEFD.REGISTRO_C990, TipoRegistroEFD.REGISTRO_D001,
				TipoRegistroEFD.REGISTRO_D990, TipoRegistroEFD.REGISTRO_E001, TipoRegistroEFD.REGISTRO_E990,
				TipoRegistroEFD.REGISTRO_G001, TipoRegistroEFD.REGISTRO_G990, TipoRegistroEFD.REGISTRO_H001,
				TipoRegistroEFD.REGISTRO_H990, TipoRegistroEFD.REGISTRO_1001, TipoRegistroEFD.REGISTRO_1990,
				TipoRegistroEFD.REGISTRO_9001, TipoRegistroEFD.REGISTRO_9990)) 
		
// Bloco 0:
		
		.put(TipoRegistroEFD.REGISTRO_0001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_0005, TipoRegistroEFD.REGISTRO_0015, TipoRegistroEFD.REGISTRO_0100, 
				TipoRegistroEFD.REGISTRO_0150, TipoRegistroEFD.REGISTRO_0190, TipoRegistroEFD.REGISTRO_0200,
				TipoRegistroEFD.REGISTRO_0300, TipoRegistroEFD.REGISTRO_0400, TipoRegistroEFD.REGISTRO_0450, 
				TipoRegistroEFD.REGISTRO_0460, TipoRegistroEFD.REGISTRO_0500, TipoRegistroEFD.REGISTRO_0600))
		
		.put(TipoRegistroEFD.REGISTRO_0150, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_0175))
		.put(TipoRegistroEFD.REGISTRO_0200, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_0205, TipoRegistroEFD.REGISTRO_0206, TipoRegistroEFD.REGISTRO_0220))
		.put(TipoRegistroEFD.REGISTRO_0300, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_0305))

			
// Bloco C:
		
		.put(TipoRegistroEFD.REGISTRO_C001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C100, TipoRegistroEFD.REGISTRO_C300,
				TipoRegistroEFD.REGISTRO_C350, TipoRegistroEFD.REGISTRO_C400, TipoRegistroEFD.REGISTRO_C495,
				TipoRegistroEFD.REGISTRO_C500, TipoRegistroEFD.REGISTRO_C600, TipoRegistroEFD.REGISTRO_C700,
				TipoRegistroEFD.REGISTRO_C800, TipoRegistroEFD.REGISTRO_C860)) 
		
		.put(TipoRegistroEFD.REGISTRO_C100, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C105, TipoRegistroEFD.REGISTRO_C110, TipoRegistroEFD.REGISTRO_C120, 
				TipoRegistroEFD.REGISTRO_C130, TipoRegistroEFD.REGISTRO_C140, TipoRegistroEFD.REGISTRO_C160, 
				TipoRegistroEFD.REGISTRO_C165, TipoRegistroEFD.REGISTRO_C170, TipoRegistroEFD.REGISTRO_C190,
				TipoRegistroEFD.REGISTRO_C195))
		
		.put(TipoRegistroEFD.REGISTRO_C110, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C111, TipoRegistroEFD.REGISTRO_C112, TipoRegistroEFD.REGISTRO_C113, 
				TipoRegistroEFD.REGISTRO_C114, TipoRegistroEFD.REGISTRO_C115, TipoRegistroEFD.REGISTRO_C116))
		
		.put(TipoRegistroEFD.REGISTRO_C140, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C141))
		.put(TipoRegistroEFD.REGISTRO_C170, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C171, TipoRegistroEFD.REGISTRO_C172, TipoRegistroEFD.REGISTRO_C173, 
				TipoRegistroEFD.REGISTRO_C174, TipoRegistroEFD.REGISTRO_C175, TipoRegistroEFD.REGISTRO_C176, TipoRegistroEFD.REGISTRO_C177, 
				TipoRegistroEFD.REGISTRO_C178, TipoRegistroEFD.REGISTRO_C179))
		.put(TipoRegistroEFD.REGISTRO_C195, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C197))
		
		
		.put(TipoRegistroEFD.REGISTRO_C300, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C310, TipoRegistroEFD.REGISTRO_C320))
		.put(TipoRegistroEFD.REGISTRO_C320, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C321))
		
		.put(TipoRegistroEFD.REGISTRO_C350, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C370, TipoRegistroEFD.REGISTRO_C390)) 		
		.put(TipoRegistroEFD.REGISTRO_C400, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C405))
		.put(TipoRegistroEFD.REGISTRO_C405, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C410, TipoRegistroEFD.REGISTRO_C420, TipoRegistroEFD.REGISTRO_C460,
				TipoRegistroEFD.REGISTRO_C490))
		.put(TipoRegistroEFD.REGISTRO_C420, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C425))
		.put(TipoRegistroEFD.REGISTRO_C460, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C470))
			
		.put(TipoRegistroEFD.REGISTRO_C500, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C510, TipoRegistroEFD.REGISTRO_C590))		
		
		.put(TipoRegistroEFD.REGISTRO_C600, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C601, TipoRegistroEFD.REGISTRO_C610, TipoRegistroEFD.REGISTRO_C690))
		
		.put(TipoRegistroEFD.REGISTRO_C700, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C790))
		.put(TipoRegistroEFD.REGISTRO_C790, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C791))
		
		.put(TipoRegistroEFD.REGISTRO_C800, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C850))
		.put(TipoRegistroEFD.REGISTRO_C860, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C890))
			
			
// Bloco D:
		
		.put(TipoRegistroEFD.REGISTRO_D001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D100, TipoRegistroEFD.REGISTRO_D300, TipoRegistroEFD.REGISTRO_D350,
				TipoRegistroEFD.REGISTRO_D400, TipoRegistroEFD.REGISTRO_D500, TipoRegistroEFD.REGISTRO_D600,	TipoRegistroEFD.REGISTRO_D695)) 
		
		.put(TipoRegistroEFD.REGISTRO_D100, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D110, TipoRegistroEFD.REGISTRO_D130, TipoRegistroEFD.REGISTRO_D140, 
				TipoRegistroEFD.REGISTRO_D150, TipoRegistroEFD.REGISTRO_D160, TipoRegistroEFD.REGISTRO_D170, TipoRegistroEFD.REGISTRO_D180, 
				TipoRegistroEFD.REGISTRO_D190))
		
		.put(TipoRegistroEFD.REGISTRO_D110, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D120))
		.put(TipoRegistroEFD.REGISTRO_D160, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D161, TipoRegistroEFD.REGISTRO_D162))
		
		.put(TipoRegistroEFD.REGISTRO_D300, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D301, TipoRegistroEFD.REGISTRO_D310))
		
		.put(TipoRegistroEFD.REGISTRO_D350, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D355))
		.put(TipoRegistroEFD.REGISTRO_D355, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D360, TipoRegistroEFD.REGISTRO_D365, 
				TipoRegistroEFD.REGISTRO_D390))
		.put(TipoRegistroEFD.REGISTRO_D365, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D370))
		.put(TipoRegistroEFD.REGISTRO_D400, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D410, TipoRegistroEFD.REGISTRO_D420))
		.put(TipoRegistroEFD.REGISTRO_D410, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D411))
		
		.put(TipoRegistroEFD.REGISTRO_D500, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D510, TipoRegistroEFD.REGISTRO_D530, TipoRegistroEFD.REGISTRO_D590))
		
		.put(TipoRegistroEFD.REGISTRO_D600, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D610, TipoRegistroEFD.REGISTRO_D690))
		.put(TipoRegistroEFD.REGISTRO_D695, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D696))
		.put(TipoRegistroEFD.REGISTRO_D696, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_D697))
		
// Bloco E:
		
		.put(TipoRegistroEFD.REGISTRO_E001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E100, TipoRegistroEFD.REGISTRO_E200, TipoRegistroEFD.REGISTRO_E500))
		
		.put(TipoRegistroEFD.REGISTRO_E100, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E110))
		.put(TipoRegistroEFD.REGISTRO_E110, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E111, TipoRegistroEFD.REGISTRO_E115, TipoRegistroEFD.REGISTRO_E116))
		.put(TipoRegistroEFD.REGISTRO_E111, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E112, TipoRegistroEFD.REGISTRO_E113))
		
		.put(TipoRegistroEFD.REGISTRO_E200, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E210))
		.put(TipoRegistroEFD.REGISTRO_E210, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E220, TipoRegistroEFD.REGISTRO_E250))
		.put(TipoRegistroEFD.REGISTRO_E220, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E230, TipoRegistroEFD.REGISTRO_E240))
		
		.put(TipoRegistroEFD.REGISTRO_E500, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E510, TipoRegistroEFD.REGISTRO_E520))
		.put(TipoRegistroEFD.REGISTRO_E520, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_E530))
		
// Bloco G:
		.put(TipoRegistroEFD.REGISTRO_G001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_G110))
		.put(TipoRegistroEFD.REGISTRO_G110, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_G125))
		.put(TipoRegistroEFD.REGISTRO_G125, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_G130))
		.put(TipoRegistroEFD.REGISTRO_G130, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_G140))
		
// Bloco H:
		.put(TipoRegistroEFD.REGISTRO_H001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_H005))
		.put(TipoRegistroEFD.REGISTRO_H005, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_H010))
		
// Bloco 1:
		.put(TipoRegistroEFD.REGISTRO_1001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1100, TipoRegistroEFD.REGISTRO_1200, TipoRegistroEFD.REGISTRO_1300,
				TipoRegistroEFD.REGISTRO_1350, TipoRegistroEFD.REGISTRO_1400, TipoRegistroEFD.REGISTRO_1500, TipoRegistroEFD.REGISTRO_1600,
				TipoRegistroEFD.REGISTRO_1700, TipoRegistroEFD.REGISTRO_1800))
		
		.put(TipoRegistroEFD.REGISTRO_1100, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1105))
		.put(TipoRegistroEFD.REGISTRO_1105, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1110))

		.put(TipoRegistroEFD.REGISTRO_1200, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1210))

		.put(TipoRegistroEFD.REGISTRO_1300, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1310))
		.put(TipoRegistroEFD.REGISTRO_1310, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1320))
		
		.put(TipoRegistroEFD.REGISTRO_1350, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1360, TipoRegistroEFD.REGISTRO_1370))
		.put(TipoRegistroEFD.REGISTRO_1500, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1510))
		.put(TipoRegistroEFD.REGISTRO_1700, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_1710))

// Bloco 9:

		.put(TipoRegistroEFD.REGISTRO_9001, CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_9900))

		.getMap();
	
	/**
	 * All members are static, so the private constructor keeps the class from being instantiated.
	 */
	private HierarquiaEFD() {
	}

	/**
	 * Returns the set stored in the map itself, or null when pai is not a key, which covers every
	 * leaf type; callers must check for null, as isFilhoDe does.
	 */
	public static Set<TipoRegistroEFD> filhos(TipoRegistroEFD pai) {
		return PAI_FILHOS.get(pai);
	}
	
	/**
	 * True only for a direct child, since a single set is checked: isFilhoDe(C170, C100) is true,
	 * isFilhoDe(C171, C100) is false because C171 sits under C170, and any pair whose pai is a
	 * leaf such as 0005 gives false through the null check.
	 */
	public static boolean isFilhoDe(TipoRegistroEFD filho, TipoRegistroEFD pai) {
		Set<TipoRegistroEFD> col = filhos(pai);
		
		if (col != null && col.contains(filho)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Sets each record's parent in place and returns nothing. The stack holds the chain from the
	 * outermost open record down to the last one seen. Trace for 0000, 0001, 0150, 0175, 0150,
	 * 0200: 0000 gets no parent; 0001 gets 0000; 0150 gets 0001; 0175 gets 0150; the second 0150
	 * pops 0175 and the first 0150, then gets 0001; 0200 pops that second 0150 and gets 0001.
	 */
	public static void atualizaArvore(Iterable<AbstractRegistroEFD> regs) {
		// Each entry except the bottom one is a direct child, per the table, of the entry below
		// it.
		Stack<AbstractRegistroEFD> pilha = new Stack<AbstractRegistroEFD>();
		
		// Records are handled in the iteration order of regs, which is taken to be file order.
		for (AbstractRegistroEFD reg: regs) {
			// desempilha até encontrar o pai do registro atual
			while (!pilha.isEmpty() && !isFilhoDe(reg.getTipo(), pilha.peek().getTipo())) {
				// Pops the previous record when it cannot be the parent: a sibling, a finished
				// subtree or a leaf. A record with no parent anywhere on the stack, for example
				// one out of order, empties the stack entirely, so the records after it lose their
				// earlier ancestors.
				pilha.pop();
			}
			
			// An empty stack means no ancestor was found, as for the first record, such as 0000 in
			// the trace; registroPai is then not touched and keeps whatever it held.
			if (!pilha.isEmpty()) {
				reg.setRegistroPai(pilha.peek());
			}
			
			// Pushed even when it got no parent, so it can become the parent, or the new bottom,
			// for the records that follow.
			pilha.push(reg);
		}
	}

}
