/*
 * Turns a text expression into a tree of predicates. The tree is tested against a caller-supplied
 * predicate that decides, for each variable name, whether that variable is true. tokeniza reads
 * the string into tokens. parse puts all tokens into one shared queue and adds an end marker, then
 * runs a recursive-descent chain of methods: expression, disjunction, conjunction, negation,
 * parentheses, variable. Each level consumes tokens from that queue through temOperador (optional
 * token) and esperado (required token). Precedence runs from "!", the tightest, through "e" to
 * ",", the loosest. Errors are ExpressionException with a 1-based position.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.ExpressionException;
import com.ats.framework.service.menu.MenuExpressionParser;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

public class MenuExpressionParserImpl implements MenuExpressionParser
{

    /**
     * Example: "a, b e !c" gives Disjuncao[Variavel a, Conjuncao[Variavel b, Negacao(Variavel
     * c)]]. The result is true when pred accepts "a", or when it accepts "b" and rejects "c".
     */
    @Override
    public Predicate<Predicate<String>> parse(String expressao)
    {

        Queue<Token> fila = new LinkedList<Token>();

        // The whole iterator is drained here, so an invalid character throws before any parsing
        // begins.
        Iterators.addAll(fila, tokeniza(expressao));

        //Insere o token EOF
        fila.add(new Token(TipoToken.FIM_EXPRESSAO, "", expressao.length()));

        // The end marker's position is the string length, so a premature end is reported at length
        // + 1.
        Comando comando = processaExpressao(fila);
        // Requiring the end marker here rejects leftovers that the grammar cannot continue from.
        // For "a b", the parser reads "a" and then finds a variable, so it throws "Esperado final
        // de expressão mas encontrado variável.". A stray ")" is caught the same way.
        esperado(TipoToken.FIM_EXPRESSAO, fila);

        return comando;

    }

    /**
     * Called both at the top level and inside parentheses, so a parenthesised group restarts at
     * the lowest precedence.
     */
    public Comando processaExpressao(Queue<Token> fila)
    {

        //<Expressão> ::= <Disjunção>

        return processaDisjuncao(fila);

    }

    public Comando processaDisjuncao(Queue<Token> fila)
    {

        //<Disjunção> ::= <Conjunção> | <Disjunção> "," <Conjunção>

        //Como não é necessário guardar a ordem dos operandos, vamos
        //ler todas cláusulas para uma só expressão.

        List<Comando> operandos = new ArrayList<Comando>(2);

        // The empty string fails here: the only token is the end marker, and processaVariavel
        // requires a variable at position 1.
        operandos.add(processaConjuncao(fila));
        while (temOperador(TipoToken.OP_OU, fila))
        {
            // Each "," adds one flat operand: "a,b,c" builds one Disjuncao with three operands,
            // not nested pairs.
            operandos.add(processaConjuncao(fila));
        }

        // A single operand is returned unwrapped, so the tree gets no one-element Disjuncao nodes.
        if (operandos.size() == 1)
        {
            //Não havia disjunção. Apenas retorna o primeiro termo.
            return CollectionUtil.primeiro(operandos);
        }else
        {
            return new Disjuncao(operandos.toArray(new Comando[operandos.size()]));
        }

    }

    /**
     * It is built from negations and called by processaDisjuncao, so "a, b e c" groups as a OR (b
     * AND c).
     */
    public Comando processaConjuncao(Queue<Token> fila)
    {

        //<Conjunção> ::= <Negação> | <Conjunção> "e" <Negação>
        List<Comando> operandos = new ArrayList<Comando>(2);
        operandos.add(processaNegacao(fila));
        while (temOperador(TipoToken.OP_E, fila))
        {
            // "e" is recognised case-insensitively, so "a E b" is also a conjunction.
            operandos.add(processaNegacao(fila));
        }

        if (operandos.size() == 1)
        {
            //Não havia conjunção. Apenas retorna o primeiro termo.
            return CollectionUtil.primeiro(operandos);
        }else
        {
            return new Conjuncao(operandos.toArray(new Comando[operandos.size()]));
        }

    }

    /**
     * Only one "!" is consumed per level: "!!a" fails because processaParenteses then sees another
     * "!". Double negation must be written "!(!a)".
     */
    public Comando processaNegacao(Queue<Token> fila)
    {

        //<Negação> ::= "!" <Parênteses> | <Parênteses>

        if (!temOperador(TipoToken.OP_NEGACAO, fila))
        {

            return processaParenteses(fila);

        } else
        {

            Comando expressao = processaParenteses(fila);
            return new Negacao(expressao);

        }

    }

    public Comando processaParenteses(Queue<Token> fila)
    {

        //<Parênteses> ::= "(" <Expressão> ")" | <Variavel>

        if (!temOperador(TipoToken.ABRE_PARENTESES, fila))
        {

            //Não encontrou parênteses
            return processaVariavel(fila);

        } else
        {

            // The recursion into the full expression is what allows "," and "e" inside the group,
            // as in "!(a, b)".
            Comando expressao = processaExpressao(fila);

            //Em toda expressão com parênteses temos:
            //"(" <Expressão> ")"

            //Sendo assim, a gramática exige o fechamento dos parênteses.

            esperado(TipoToken.FECHA_PARENTESES, fila);

            // No node is created for the parentheses; the grouping lives only in the shape of the
            // tree.
            return expressao;

        }

    }

    /**
     * Any token other than a variable fails here. For "a,", the end marker is found after the
     * comma.
     */
    public Comando processaVariavel(Queue<Token> fila)
    {

        Token token = esperado(TipoToken.VARIAVEL, fila);

        return new Variavel(token.getConteudo());

    }

    /**
     * Checa se o próximo token na fila é do tipo de token passado e, nesse caso,
     * o remove da fila.
     * 
     * @param tipo - tipo de token a ser conferido.
     * @param fila - fila de tokens a ser conferida.
     * @return <b>true</b> caso o próximo tipo na fila seja o tipo informado, <b>false</b> em caso
     * contrário.
     */
    public boolean temOperador(TipoToken tipo, Queue<Token> fila)
    {

        // peek gives null on an empty queue instead of throwing, and a null type never equals a
        // real tipo.
        Token token = fila.peek();
        TipoToken encontrado = (token == null) ? null : token.getTipo();

        if (encontrado != tipo)
        {
            // A mismatch leaves the token in the queue for the caller to try another rule.
            return false;
        }

        fila.remove();
        return true;

    }

    /**
     * Checa se o próximo token da fila é o esperado e o remove da fila, 
     * retornando o token encontrado.
     * 
     * @param tipo - tipo de token esperado
     * @param fila - fila de tokens a ser conferida.
     * @return - token removido do topo da fila caso corresponda ao esperado.
     * @throws ExpressionException - caso o token não case com o esperado.
     */
    public Token esperado(TipoToken tipo, Queue<Token> fila)
    {

        // The token is consumed even on mismatch, but the exception then aborts the whole parse.
        Token token = fila.remove();
        TipoToken encontrado = (token == null) ? null : token.getTipo();

        if (encontrado != tipo)
        {

            // For "(a", the end marker at index 2 produces "Problema na posição 3, Esperado fecha
            // parênteses mas encontrado final de expressão.".
            throw montaErro((token == null) ? -1 : token.getPosicao(), MessageFormat.format(
                    "Esperado {0} mas encontrado {1}.",
                    (tipo == null) ? null : tipo.getDescricao(),
                    (encontrado == null) ? null : encontrado.getDescricao()));

        }

        return token;

    }

    /**
     * Returns a lazy iterator over the characters, with positions as 0-based indexes into the
     * string. Besides spaces and tabs, it accepts only ASCII letters, digits and the characters
     * ",!()".
     */
    public Iterator<Token> tokeniza(final String expressao)
    {

        //Na tokenização armazenamos as posições para informar de maneira ordenada
        //as mensagens de problema na expressão.

        final char[] chars = expressao.toCharArray();

        return new Iterator<Token>()
        {

            // Index of the next unread character, advanced by both hasNext and next.
            private int posicaoAtual = 0;

            // Skipping blanks here changes posicaoAtual, but repeated calls are harmless. Other
            // whitespace, such as a newline, is not skipped and hits the invalid-character error.
            @Override
            public boolean hasNext()
            {
                //remove os espaços entre tokens
                while (temCaracteres() && (caractereAtual() == ' ' || caractereAtual() == '\t'))
                {
                    posicaoAtual++;
                }
                return temCaracteres();
            }

            @Override
            public Token next()
            {
                // Calling hasNext first also skips leading blanks, so posicaoInicio points at the
                // token's first real character.
                if (!hasNext())
                {
                    throw new NoSuchElementException();
                }

                TipoToken tipo = null;
                String conteudo = null;
                int posicaoInicio = posicaoAtual;

                char ch = caractereAtual();
                posicaoAtual++;

                // Identifiers must start with an ASCII letter. "1a" fails on the '1' because
                // digits are only accepted after a letter.
                if (isAlpha(ch))
                {

                    //Encontrou uma letra, então tem um nome de variável ou uma palavra reservada.

                    StringBuilder sb = new StringBuilder().append(ch);
                    // Reads greedily: "ab1 e c" yields the variable "ab1", the operator "e" and
                    // the variable "c".
                    while (temCaracteres() && isAlphaNumeric(caractereAtual()))
                    {
                        sb.append(caractereAtual());
                        posicaoAtual++;
                    }

                    conteudo = sb.toString();

                    // Only the whole word "e" or "E" is the operator, so no variable can be named
                    // "e", while "ee" or "e1" are variables.
                    if ("e".equals(conteudo.toLowerCase()))
                    {

                        tipo = TipoToken.OP_E;

                    } else
                    {

                        tipo = TipoToken.VARIAVEL;

                    }

                } else
                {

                    //Se não é uma letra, é um caractere de controle.
                    conteudo = String.valueOf(ch);

                    switch (ch)
                    {
                        case ',':
                            tipo = TipoToken.OP_OU;
                            break;

                        case '!':
                            tipo = TipoToken.OP_NEGACAO;
                            break;

                        case '(':
                            tipo = TipoToken.ABRE_PARENTESES;
                            break;

                        case ')':
                            tipo = TipoToken.FECHA_PARENTESES;
                            break;

                        default:
                            // For "a & b", '&' sits at index 2, giving "Problema na posição 3,
                            // Caractere inválido: &".
                            throw montaErro(posicaoInicio, MessageFormat.format("Caractere inválido: {0}", ch));
                    }

                }


                return new Token(tipo, conteudo, posicaoInicio);
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException("remove() não implementado.");
            }


            // Only ASCII letters count, so accented letters are rejected as invalid characters.
            private boolean isAlpha(char ch)
            {
                if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
                {
                    return true;
                }
                return false;
            }

            private boolean isNumeric(char ch)
            {
                if (ch >= '0' && ch <= '9')
                {
                    return true;
                }
                return false;
            }

            private boolean isAlphaNumeric(char ch)
            {
                if (!isAlpha(ch) && !isNumeric(ch))
                {
                    return false;
                }
                return true;
            }

            private boolean temCaracteres()
            {
                if (posicaoAtual < chars.length)
                {
                    return true;
                }
                return false;
            }

            // Every caller checks temCaracteres before this, so the index stays in bounds.
            private char caractereAtual()
            {
                return chars[posicaoAtual];
            }

        };

    }

    /**
     * Adds 1 to turn the 0-based index into a 1-based position for the message.
     */
    private ExpressionException montaErro(int posicao, String mensagem)
    {
        return new ExpressionException(MessageFormat.format("Problema na posição {0}, {1}", posicao + 1, mensagem));
    }


    /**
     * The descriptions appear only in esperado's error messages.
     */
    public static enum TipoToken
    {
        VARIAVEL("variável"),
        OP_NEGACAO("!"),
        OP_OU("vírgula"),
        OP_E("\"e\""),
        ABRE_PARENTESES("abre parênteses"),
        FECHA_PARENTESES("fecha parênteses"),
        FIM_EXPRESSAO("final de expressão");

        final String descricao;

        TipoToken(String descricao)
        {
            this.descricao = descricao;
        }

        public String getDescricao()
        {
            return descricao;
        }


    }

    /**
     * A node of the parsed tree; apply receives the predicate that resolves each variable name.
     */
    public static abstract class Comando implements Predicate<Predicate<String>>
    {}

    /**
     * A lexical unit with its type, its text and its 0-based start index. Operators and
     * parentheses carry their single character as text, and the end marker carries "".
     */
    public static class Token
    {

        private TipoToken tipo;
        private String conteudo;
        private int posicao;

        public Token()
        {}

        public Token(TipoToken tipo, String conteudo, int posicao)
        {
            super();
            this.tipo = tipo;
            this.conteudo = conteudo;
            this.posicao = posicao;
        }

        public TipoToken getTipo()
        {
            return tipo;
        }

        public void setTipo(TipoToken tipo)
        {
            this.tipo = tipo;
        }

        public String getConteudo()
        {
            return conteudo;
        }

        public void setConteudo(String conteudo)
        {
            this.conteudo = conteudo;
        }

        public int getPosicao()
        {
            return posicao;
        }

        public void setPosicao(int posicao)
        {
            this.posicao = posicao;
        }


    }

    /**
     * Keeps the array it is given, and getOperandos returns that same array.
     */
    public static abstract class ComandoComposto extends Comando
    {

        private final Comando operandos[];

        public ComandoComposto(Comando operandos[])
        {
            this.operandos = operandos;
        }

        public Comando[] getOperandos()
        {
            return operandos;
        }
    }

    public static class Disjuncao extends ComandoComposto
    {

        /**
         * The constructor is private, so only code inside the parser class can build these nodes.
         */
        private Disjuncao(Comando[] operandos)
        {
            super(operandos);
        }

        /**
         * Operands are evaluated left to right, and evaluation stops at the first true one.
         */
        @Override
        public boolean apply(Predicate<String> pred)
        {
            Comando[] operandos = getOperandos();
            for (Comando op : operandos)
            {
                if (op.apply(pred))
                {
                    return true;
                }
            }

            return false;
        }
    }

    public static class Conjuncao extends ComandoComposto
    {

        private Conjuncao(Comando[] operandos)
        {
            super(operandos);
        }

        /**
         * Evaluation stops at the first false operand, so later ones are not evaluated.
         */
        @Override
        public boolean apply(Predicate<String> pred)
        {
            Comando[] operandos = getOperandos();
            for (Comando op : operandos)
            {
                if (!op.apply(pred))
                {
                    return false;
                }
            }

            return true;
        }
    }

    public static class Negacao extends Comando
    {

        private final Comando operando;

        private Negacao(Comando operando)
        {
            this.operando = operando;
        }

        @Override
        public boolean apply(Predicate<String> pred)
        {
            return !operando.apply(pred);
        }

        public Comando getOperando()
        {
            return operando;
        }

    }

    public static class Variavel extends Comando
    {

        private final String nomeVariavel;

        private Variavel(String nomeVariavel)
        {
            this.nomeVariavel = nomeVariavel;
        }

        @Override
        public boolean apply(Predicate<String> pred)
        {
            // The name is passed exactly as typed, with its case preserved.
            return pred.apply(nomeVariavel);
        }

        public String getNomeVariavel()
        {
            return nomeVariavel;
        }

    }

}
