package addressBook.pojo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * One contact. Both windows keep a List of these in data/contacts.obj by Java serialization.
 */
@Getter
@ToString
@AllArgsConstructor
public class Person implements Serializable {
	private String firstN;
	private String lastN;
	private String city;
	private String phoneNum;
	private String email;
}
