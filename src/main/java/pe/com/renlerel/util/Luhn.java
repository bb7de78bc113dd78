/*
 * Validates card numbers with the Luhn checksum. Starting from the rightmost digit, every second
 * digit is doubled, and a doubled value above 9 loses 9. The number passes when the total is a
 * multiple of 10.
 */
package pe.com.renlerel.util;

public class Luhn {
	
	public static boolean Check_culqui( String cardNumber )
	{
		String reversedCardNumber = new StringBuffer(cardNumber).reverse().toString();
		int sumOfEvenPositions = 0;
		int sumOfOddPositions = 0;
		for(int i = 0; i < reversedCardNumber.length(); i++) {
			int currentDigit = Character.digit(reversedCardNumber.charAt(i), 10);
			if (i % 2 == 0) {
				sumOfEvenPositions += currentDigit;
			} else {
				sumOfOddPositions += 2 * currentDigit;
				if(currentDigit >= 5){
					sumOfOddPositions -= 9;
				}
				
			}
		}
		return (sumOfEvenPositions + sumOfOddPositions) % 10 == 0;
	}
	
	public static boolean Check(String ccNumber)
	{
		int sum = 0;
		boolean alternate = false;
		for (int i = ccNumber.length() - 1; i >= 0; i--)
		{
			int n = Integer.parseInt(ccNumber.substring(i, i + 1));
			if (alternate)
			{
				n *= 2;
				if (n > 9)
					n = (n % 10) + 1;
			}
			sum += n;
			alternate = !alternate;
		}
		return (sum % 10 == 0);

	}

}
