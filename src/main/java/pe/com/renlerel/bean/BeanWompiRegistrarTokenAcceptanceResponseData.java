/*
 * Middle level of the acceptance response, holding one presigned_acceptance object that is null
 * until set, so reading acceptance_token needs a null check at each level.
 */
package pe.com.renlerel.bean;

public class BeanWompiRegistrarTokenAcceptanceResponseData {
    private BeanWompiRegistrarTokenAcceptanceResponseDataPresignedAcceptance presigned_acceptance;

    public BeanWompiRegistrarTokenAcceptanceResponseDataPresignedAcceptance getPresigned_acceptance() {
        return presigned_acceptance;
    }

    public void setPresigned_acceptance(BeanWompiRegistrarTokenAcceptanceResponseDataPresignedAcceptance presigned_acceptance) {
        this.presigned_acceptance = presigned_acceptance;
    }
}
