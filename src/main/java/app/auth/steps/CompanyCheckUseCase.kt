/*
 * Asks the auth API whether a company matches a user's email and turns the answer into a
 * CompanyCheckResult. The body lambda builds the request from the email and the app's build
 * variant, then executeCall routes to one of three handlers: a mapped CompanyCheck on success, the
 * server's user_message (or the error body's own text when that is null) on an error body, or the
 * generic error string from resources in the third case.
 */
package app.auth.steps

import app.BaseApplication
import app.api.executeCall
import app.loading.LoadingBase
import app.model.source.AuthApi
import com.mitanix.feature_auth.R
import auth.CompanyCheckMapper
import com.mitanix.feature_auth.data.json.request.CompanyRequestJson
import onboarding.CompanyCheck

class CompanyCheckUseCase(private val authApi: AuthApi) : LoadingBase<CompanyCheckUseCase.Input, CompanyCheckUseCase.CompanyCheckResult>() {

    data class Input(val userEmail: String)

    sealed class CompanyCheckResult {
        data class Success(val companyCheck: CompanyCheck) : CompanyCheckResult()
        data class ErrorMessage(val errorMessage: String) : CompanyCheckResult()
    }

    override val body: (Input, (CompanyCheckResult) -> Unit) -> Unit =
        { input: Input, resultHandler: (CompanyCheckResult) -> Unit ->

            authApi.checkCompany(CompanyRequestJson(input.userEmail, BaseApplication.instance.buildVariant)).executeCall({ response ->
                resultHandler(
                    CompanyCheckResult.Success(
                        CompanyCheckMapper.mapToEntity(
                            response.body()!!
                        )
                    )
                )
            }, { errorBody ->
                resultHandler(CompanyCheckResult.ErrorMessage(errorBody.user_message ?: errorBody.toString()))
            }, {
                resultHandler(CompanyCheckResult.ErrorMessage(BaseApplication.instance.getString(R.string.generic_error)))
            })
        }
}
