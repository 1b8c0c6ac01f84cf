package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK (a sign-in and billing service that can't be had here): what a payment is for. */
public class PaymentInfo {

	private int serverId;
	private String customInfo;
	private int amount;
	private String grade;
	private String roleName;
	private String roleId;
	private String transactionNumCP;

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	@Override
	public String toString() {
		return customInfo + "|" + amount + "|" + grade + "|" + roleName + "|" + roleId + "|"
				+ serverId + "|" + transactionNumCP;
	}
}
