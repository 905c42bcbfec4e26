/*
 * Holds one modifier-argument row as five mutable fields with plain getters and setters. The
 * Integer fields are boxed, so each stays null until it is set, and the class itself does no
 * checking or conversion of any value.
 */
package bao.builder.dao.rdo;

public class ModifierArgumentRdo {
	private Integer id;
	private Integer modifierId;
	private Integer position;
	private String className;
	private String value;

	public Integer getId() {
		return id;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public Integer getModifierId() {
		return modifierId;
	}

	public void setModifierId(final Integer modifierId) {
		this.modifierId = modifierId;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(final Integer position) {
		this.position = position;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
