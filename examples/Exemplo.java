/*
 * Command-line example that passes a ticket and CA id from the arguments to certidaoNascimento
 * checks and prints each result.
 */
import br.com.syvania.certidaonascimento.certidaoNascimento;

/**
 * Exemplo: java -cp target/classes examples/Exemplo.java TICKET CA_ID [SC_ID]
 */
public class Exemplo {

	public static void main(String[] args) {
		// With fewer than two arguments, these reads throw ArrayIndexOutOfBoundsException.
		String ticket = args[0];
		String caId = args[1];
		System.out.println("validarCertidaoNascimento: " + certidaoNascimento.validarCertidaoNascimento(ticket, caId));
		System.out.println("consultarDadosCertidaoNascimento: " + certidaoNascimento.consultarDadosCertidaoNascimento(ticket, caId));
		// The reuse check runs only when a third argument, SC_ID, is given.
		if (args.length > 2) {
			System.out.println("validarCertidaoNascimentoReuso: " + certidaoNascimento.validarCertidaoNascimentoReuso(ticket, caId, args[2]));
		}
	}
}
